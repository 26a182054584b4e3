/*
 * Dialog item-click listener that pairs an EditCountdownActivity with the array of item labels,
 * and on a choice passes the labels, the dialog and the chosen index to onActionSelected.
 */
package com.ws.up.socket;

import android.content.DialogInterface;

final class EditCountdownItemClickListener implements DialogInterface.OnClickListener {

    private final EditCountdownActivity activity;

    /**
     * Passed on unchanged with the index, so the activity can read the label at position 'which'.
     */
    private final String[] items;

    private EditCountdownItemClickListener(final EditCountdownActivity activity, final String[] items) {
        this.activity = activity;
        this.items = items;
    }

    public static DialogInterface.OnClickListener create(final EditCountdownActivity activity, final String[] items) {
        return new EditCountdownItemClickListener(activity, items);
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        activity.onActionSelected(items, dialogInterface, which);
    }

}
