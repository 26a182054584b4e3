/*
 * Click listener bound to one EditCountdownActivity that forwards every click, with the clicked
 * view, to the activity's onBackClick; it keeps no state of its own.
 */
package com.ws.up.socket;

import android.view.View;

final class EditCountdownFirstClickListener implements View.OnClickListener {

    private final EditCountdownActivity activity;

    private EditCountdownFirstClickListener(final EditCountdownActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final EditCountdownActivity activity) {
        return new EditCountdownFirstClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        activity.onBackClick(view);
    }

}
