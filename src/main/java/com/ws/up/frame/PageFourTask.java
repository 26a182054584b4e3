package com.ws.up.frame;

/** Page 4, a screen stopped: the state is written to storage. */
class PageFourTask implements Runnable {
    final CoreData core;

    PageFourTask(CoreData core) {
        this.core = core;
    }

    @Override
    public void run() {
        core.dbManager.writeStorage();
    }
}
