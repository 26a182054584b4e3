package com.ws.up.socket;

import com.ws.up.ui.view.CustomSwitch;

/**
 * Listens for state changes on a CustomSwitch and sends the new state value, together with the
 * DeviceInfo captured at creation, to SocketDeviceListAdapter.sendSocketPower.
 */
final class SwitchListener implements CustomSwitch.OnStateChangedListener{

  private final DeviceInfo target;

  private SwitchListener(final DeviceInfo device){
    target = device;
  }

  /**
   * A Factory method.
   * */
  public static CustomSwitch.OnStateChangedListener create(final DeviceInfo option){
    return new SwitchListener(option);
  }

  @Override
  public void onStateChanged(final int on){
    SocketDeviceListAdapter.sendSocketPower(target, on);
  }
}
