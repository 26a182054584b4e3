/*
 * Runnable holding one hue that pickColor queues when a bubble is tapped; ColorFragment.sendHue
 * sends it at full saturation and brightness.
 */
package com.ws.up.ui.color;

/**
 * Apply hue task
 */
final class ApplyHueTask implements Runnable {

    private final float hue;

    private ApplyHueTask(float hue){
        this.hue = hue;
    }

    public static Runnable create(float hue) {
        return new ApplyHueTask(hue);
    }
    @Override
    public void run() {
        ColorFragment.sendHue(this.hue);
    }
}
