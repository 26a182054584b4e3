/*
 * Click listener bound to one EditCountdownActivity that forwards each click, with the clicked
 * view, to onCountdownClick; create is the only way to obtain one.
 */
package com.ws.up.socket;

import android.view.View;

final class EditCountdownSecondClickListener implements View.OnClickListener {

    private final EditCountdownActivity activity;

    private EditCountdownSecondClickListener(final EditCountdownActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final EditCountdownActivity activity) {
        return new EditCountdownSecondClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        activity.onCountdownClick(view);
    }
}
