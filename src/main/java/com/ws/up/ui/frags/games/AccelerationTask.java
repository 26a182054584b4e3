package com.ws.up.ui.frags.games;

import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.utils.Util;

/**
 * Dance mode: the size of the three axes picks the colour. The x/y balance turns the hue, the
 * overall size (gravity alone is about 9.8) sets the brightness.
 */
class AccelerationTask implements Runnable {
    final ShakeDanceFragment owner;
    final float x, y, z;

    AccelerationTask(ShakeDanceFragment owner, float x, float y, float z) {
        this.owner = owner;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public void run() {
        double sum = Math.abs(x) + Math.abs(y) + Math.abs(z);
        if (sum <= 0)
            return;
        double hue = (Math.abs(x) + 2 * Math.abs(y)) / (3 * sum);
        double magnitude = Math.sqrt(x * x + y * y + z * z);
        double brightness = Math.max(0.1, Math.min(1, magnitude / 20));
        CoreData.getDefaultGroup().applyColor(
                new StandardSlave.RGBCWContext(new Util.UIColor(hue, 1, brightness)), null);
    }
}
