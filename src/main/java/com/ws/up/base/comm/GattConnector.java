package com.ws.up.base.comm;

import com.ws.up.frame.CoreData;

/**
 * Opens a new gatt to the device, replacing any old one, and connects it.
 */
class GattConnector implements Runnable
{
  final LeConnection owner;

  GattConnector (LeConnection owner)
  {
    this.owner = owner;
  }

  @Override
  public void run ()
  {
    // ensure no old gatt
    if (owner.gatt != null)
      owner.closeGatt ();

    // fetch gatt
    owner.gatt = owner.device.connectGatt (CoreData.app, false, owner.gattCallback);

    // connect
    if (owner.gatt != null)
      owner.doConnect ();
  }
}
