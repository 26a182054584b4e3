package com.ws.up.frame;

/**
 * Page 3, the app's screens are showing: the default group's devices are read again so the
 * screens show their present state.
 */
class PageThreeTask implements Runnable {
    final CoreData core;

    PageThreeTask(CoreData core) {
        this.core = core;
    }

    @Override
    public void run() {
        CoreData.getDefaultGroup().refreshAll();
    }
}
