/*
 * Dialog click listener bound to one SocketTimerListActivity that passes the dialog and the chosen
 * item index to onTimerTypeSelected, leaving the meaning of each index to the activity.
 */
package com.ws.up.socket;

import android.content.DialogInterface;

final class SocketTimerDialogClickListener implements DialogInterface.OnClickListener {

    private final SocketTimerListActivity activity;

    private SocketTimerDialogClickListener(final SocketTimerListActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(final SocketTimerListActivity activity) {
        return new SocketTimerDialogClickListener(activity);
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int position) {
        activity.onTimerTypeSelected(dialogInterface, position);
    }

}
