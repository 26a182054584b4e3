/*
 * Runnable wrapping one slave callback; when run it hands the callback to
 * BreatheFragment.applyBreath, so the apply can be queued instead of called inline.
 */
package com.ws.up.ui.color;

import com.ws.up.frame.devices.slaves.StandardSlave;

/**
 * Slave apply task
 */
final class SlaveTask implements Runnable {

    private final StandardSlave.SlaveCallback2 slave;

    private SlaveTask(StandardSlave.SlaveCallback2 slave) {
        this.slave = slave;
    }

    public static Runnable create(StandardSlave.SlaveCallback2 slave) {
        return new SlaveTask(slave);
    }

    @Override
    public void run() {
        BreatheFragment.applyBreath(this.slave);
    }
}
