package com.ws.up.frame;

/** Page 6, the app left the foreground (the reverse of page 1): the storage is closed. */
class PageSixTask implements Runnable {
    final CoreData core;

    PageSixTask(CoreData core) {
        this.core = core;
    }

    @Override
    public void run() {
        core.dbManager.close();
    }
}
