/*
 * Click listener bound to one EditCountdownActivity that forwards each click, with the clicked
 * view, to onSaveClick; instances are built only through create.
 */
package com.ws.up.socket;

import android.view.View;

final class EditCountdownFourthClickListener implements View.OnClickListener {

    private final EditCountdownActivity activity;

    private EditCountdownFourthClickListener(final EditCountdownActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final EditCountdownActivity activity) {
        return new EditCountdownFourthClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        activity.onSaveClick(view);
    }

}
