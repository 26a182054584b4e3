/*
 * Last lookup attempt, run on the main thread. It is followed by the fallback task, which connects
 * or gives up depending on the result.
 */
package com.ws.up.base.comm;

class RetryRunTask implements Runnable {
    final RetryDiscoveryTask parent;

    RetryRunTask(RetryDiscoveryTask parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.lookupTask.run();
        this.parent.fallbackTask.run();
    }
}
