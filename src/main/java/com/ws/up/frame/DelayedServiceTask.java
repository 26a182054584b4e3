package com.ws.up.frame;

/** Two seconds after the default group was disconnected in the background: stops scanning too. */
class DelayedServiceTask implements Runnable {
    final ServiceStartTask starter;

    DelayedServiceTask(ServiceStartTask starter) {
        this.starter = starter;
    }

    @Override
    public void run() {
        starter.core.connManager.stopScan();
    }
}
