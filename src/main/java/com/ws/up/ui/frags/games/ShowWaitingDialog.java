/*
 * Keeps at most one waiting dialog, built on CoreData.activity and stored in owner.timeUpDialog.
 */
package com.ws.up.ui.frags.games;

import android.app.AlertDialog;

import com.ws.up.R;
import com.ws.up.frame.CoreData;

/**
 *  Show "waiting" dialog.
 **/
class ShowWaitingDialog implements Runnable {
  final PinchBombFragment owner;

  ShowWaitingDialog(PinchBombFragment pinchBombFragment) {
    this.owner = pinchBombFragment;
  }

  @Override
  public void run() {
    // A dialog already shown is kept, so repeated runs do not stack dialogs.
    if(owner.timeUpDialog == null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(CoreData.activity);
      owner.timeUpDialog = builder.setMessage(R.string.waiting_for_other_users).create();
      owner.timeUpDialog.show();
    }
  }
}
