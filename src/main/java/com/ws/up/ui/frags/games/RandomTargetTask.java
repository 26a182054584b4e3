package com.ws.up.ui.frags.games;

import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.utils.Util;

/** Shake mode: a hard shake sends a new random colour to the default group. */
class RandomTargetTask implements Runnable {
    final ShakeDanceFragment owner;

    RandomTargetTask(ShakeDanceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CoreData.getDefaultGroup().applyColor(
                new StandardSlave.RGBCWContext(new Util.UIColor(Math.random(), 1, 1)), null);
    }
}
