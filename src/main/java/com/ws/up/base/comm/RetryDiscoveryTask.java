/*
 * Second discovery attempt, run from the default pool. It does nothing if the lookup has already
 * succeeded; otherwise it repeats the lookup. If that fails too, it posts RetryRunTask to the main
 * thread for a last try; if it succeeds, it runs the fallback task to mark the connection.
 */
package com.ws.up.base.comm;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

class RetryDiscoveryTask implements Runnable {
    final GattCallback owner;
    final AtomicBoolean discovered;
    final Runnable lookupTask;
    final Runnable fallbackTask;

    RetryDiscoveryTask(GattCallback owner, AtomicBoolean discovered, Runnable lookupTask, Runnable fallbackTask) {
        super();
        this.owner = owner;
        this.discovered = discovered;
        this.lookupTask = lookupTask;
        this.fallbackTask = fallbackTask;
    }

    @Override
    public void run() {
        if(this.discovered.get())
            return;

        this.lookupTask.run();
        if (!this.discovered.get())
            new Handler(Looper.getMainLooper()).post(new RetryRunTask(this));
        else
            this.fallbackTask.run();
    }
}
