package com.ws.up.ui.frags.games;

import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.utils.Util;

/**
 * Each heart beat flashes the lights red; a faster heart rate gives a brighter red (40 BPM and
 * below 0.3, 160 BPM and above 1).
 */
class HeartRateTask implements Runnable {
    final HeartBeatHandler handler;
    final int heartRate;

    HeartRateTask(HeartBeatHandler handler, int heartRate) {
        this.handler = handler;
        this.heartRate = heartRate;
    }

    @Override
    public void run() {
        double brightness = Math.max(0.3, Math.min(1, 0.3 + (heartRate - 40) * 0.7 / 120));
        CoreData.getDefaultGroup().applyColor(
                new StandardSlave.RGBCWContext(new Util.UIColor(0, 1, brightness)), null);
    }
}
