/*
 * Dismisses the invite dialog and clears the owner's reference to it, without starting a round.
 */
package com.ws.up.ui.frags.games;

import android.content.DialogInterface;

/** Denying the invite just closes it. */
class InviteDenyListener implements DialogInterface.OnClickListener {
    final ShowInviteDialog task;

    InviteDenyListener(ShowInviteDialog task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // This matches the accept path, which clears the same reference.
        task.owner.shareDialog = null;
    }
}
