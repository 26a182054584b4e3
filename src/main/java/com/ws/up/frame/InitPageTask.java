package com.ws.up.frame;

/**
 * Page 0, the state before the database is open (reached again only after page 7): background
 * tasks are stopped and every connection is closed.
 */
class InitPageTask implements Runnable {
    final CoreData core;

    InitPageTask(CoreData core) {
        this.core = core;
    }

    @Override
    public void run() {
        core.taskManager.stop();
        core.connManager.stopScan();
        core.connManager.disconnectByStatus(4);
    }
}
