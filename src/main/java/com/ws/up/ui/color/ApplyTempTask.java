/*
 * Runnable that captures a white temperature and brightness when it is created and sends them
 * through ColorFragment.sendWhite; restoreSelection queues it with the WHITE_POSITIONS pair of the
 * saved white swatch.
 */
package com.ws.up.ui.color;

/**
 * Apply temp task
 */
final class ApplyTempTask implements Runnable {

    private final double whiteTemp;
    private final double whiteBrightness;

    private ApplyTempTask(double whiteTemp, double whiteBrightness){
        this.whiteTemp = whiteTemp;
        this.whiteBrightness = whiteBrightness;
    }

    public static Runnable create(double whiteTemp, double whiteBrightness) {
        return new ApplyTempTask(whiteTemp, whiteBrightness);
    }
    @Override
    public void run() {
        ColorFragment.sendWhite(this.whiteTemp, this.whiteBrightness);
    }
}
