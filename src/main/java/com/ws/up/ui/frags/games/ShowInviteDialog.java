/*
 * Replaces the owner's waiting dialog with an invite dialog that has accept and deny buttons,
 * built on CoreData.activity and kept in owner.shareDialog.
 */
package com.ws.up.ui.frags.games;

import android.app.AlertDialog;

import com.ws.up.R;
import com.ws.up.frame.CoreData;

class ShowInviteDialog implements Runnable {
  final PinchBombFragment owner;

  ShowInviteDialog(PinchBombFragment pinchBombFragment) {
    this.owner = pinchBombFragment;
  }

  @Override
  public void run() {
    // Closes the waiting dialog first and clears the field, so it is not left under the invite.
    if(owner.timeUpDialog != null) {
      owner.timeUpDialog.dismiss();
      owner.timeUpDialog = null;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(CoreData.activity);
    builder.setMessage(R.string.play_with_somebody);
    builder.setPositiveButton(R.string.accept, new InviteAcceptListener(this));
    builder.setNegativeButton(R.string.deny, new InviteDenyListener(this));
    owner.shareDialog = builder.create();
    owner.shareDialog.show();
  }
}
