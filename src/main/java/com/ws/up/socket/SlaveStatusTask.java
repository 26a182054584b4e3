/*
 * Runnable that captures a StandardSlave and a list index and, when run, passes both to
 * SocketDeviceListAdapter.setSlavePower, so posting it defers that call to whichever thread runs
 * it.
 */
package com.ws.up.socket;

import com.ws.up.frame.devices.slaves.StandardSlave;

final class SlaveStatusTask implements Runnable{

  private final StandardSlave slave;
  private final int index;

  private SlaveStatusTask(final StandardSlave slave,
                          final int pos){

    this.slave = slave;

    index = pos;
  }

  public static Runnable create(final StandardSlave dev,
                         final int pos){
    return new SlaveStatusTask(dev, pos);
  }

  @Override
  public void run(){
    SocketDeviceListAdapter.setSlavePower(slave, index);
  }
}
