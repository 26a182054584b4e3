/*
 * Asks the default group (group 0 of the group manager) to connect all of its devices.
 */
package com.ws.up.frame;

class AutoConnectTask implements Runnable {

    final TaskStartTask starter;

    AutoConnectTask( TaskStartTask starter ) {
        this.starter = starter;
    }

    @Override
    public void run() {
        // - 连接默认组中的所有设备
        CoreData.getDefaultGroup().connectAll();
    }
}
