/*
 * Runnable that fixes a hue, saturation and value when it is created and sends them through
 * ColorFragment.sendColor; restoreSelection queues it to reapply the saved color swatch.
 */
package com.ws.up.ui.color;

/**
 * Apply HSV task
 */
final class ApplyHsvTask implements Runnable {

    /**
     * Hue as a fraction, which restoreSelection computes as degrees / 360.
     */
    private final float hue;
    private final float saturation;
    private final float value;

    private ApplyHsvTask(float hue, float saturation, float value){
        this.hue = hue;
        this.saturation = saturation;
        this.value = value;
    }

    public static Runnable create(float hue, float saturation, float value) {
        return new ApplyHsvTask(hue, saturation, value);
    }
    @Override
    public void run() {
        ColorFragment.sendColor(this.hue, this.saturation, this.value);
    }
}
