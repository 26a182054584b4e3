/*
 * Closes and forgets the owner's waiting dialog, if one is shown.
 */
package com.ws.up.ui.frags.games;

class DismissWaitingDialog implements Runnable {
  final PinchBombFragment owner;

  DismissWaitingDialog(PinchBombFragment pinchBombFragment) {
    this.owner = pinchBombFragment;
  }

  @Override
  public void run() {
    if(owner.timeUpDialog != null) {
      owner.timeUpDialog.dismiss();
      // Clearing the field lets ShowWaitingDialog create a new dialog later.
      owner.timeUpDialog = null;
    }
  }
}
