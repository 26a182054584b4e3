package com.ws.up.frame;

/** Page 7, shutting down (the reverse of page 0): tasks stop and the state is written. */
class PageSevenTask implements Runnable {
    final CoreData core;

    PageSevenTask(CoreData core) {
        this.core = core;
    }

    @Override
    public void run() {
        core.taskManager.stop();
        core.connManager.stopScan();
        core.dbManager.writeStorage();
    }
}
