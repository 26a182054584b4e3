/*
 * Dialog dismiss listener bound to one EditCountdownActivity that hands the dismissed dialog to
 * the activity's onDialogDismissed, so the dismiss handling stays in the activity and this class
 * holds only the reference.
 */
package com.ws.up.socket;

import android.content.DialogInterface;

final class EditCountdownDismissListener implements DialogInterface.OnDismissListener {

    private final EditCountdownActivity activity;

    private EditCountdownDismissListener(final EditCountdownActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(final EditCountdownActivity activity) {
        return new EditCountdownDismissListener(activity);
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        activity.onDialogDismissed(dialogInterface);
    }

}
