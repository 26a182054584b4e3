/*
 * Click listener bound to one EditCountdownActivity that forwards each click, with the clicked
 * view, to onDoClick; it holds only the activity reference.
 */
package com.ws.up.socket;

import android.view.View;

final class EditCountdownThirdClickListener implements View.OnClickListener {

    private final EditCountdownActivity activity;

    private EditCountdownThirdClickListener(final EditCountdownActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final EditCountdownActivity activity) {
        return new EditCountdownThirdClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        activity.onDoClick(view);
    }

}
