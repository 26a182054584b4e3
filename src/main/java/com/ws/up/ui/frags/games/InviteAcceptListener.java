/*
 * Dismisses the invite dialog, clears the owner's dialog reference, then starts a round through
 * onDengTapped.
 */
package com.ws.up.ui.frags.games;

import android.content.DialogInterface;

/** Accepting the invite to play together starts a round. */
class InviteAcceptListener implements DialogInterface.OnClickListener {
    final ShowInviteDialog task;

    InviteAcceptListener(ShowInviteDialog task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The reference is cleared before the round starts, so the owner no longer points at the
        // dismissed dialog.
        task.owner.shareDialog = null;
        task.owner.onDengTapped();
    }
}
