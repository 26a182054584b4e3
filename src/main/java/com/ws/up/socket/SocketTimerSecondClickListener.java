/*
 * Click listener bound to one SocketTimerListActivity that forwards every click, with the clicked
 * view, to the activity's onAddClick; it keeps no state of its own.
 */
package com.ws.up.socket;

import android.view.View;

final class SocketTimerSecondClickListener implements View.OnClickListener {

    private final SocketTimerListActivity activity;

    private SocketTimerSecondClickListener(final SocketTimerListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final SocketTimerListActivity activity) {
        return new SocketTimerSecondClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        activity.onAddClick(view);
    }

}
