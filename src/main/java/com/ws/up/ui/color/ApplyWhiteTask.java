/*
 * Runnable that scheduleSend queues in white mode; when run it sends the fragment's whiteTemp and
 * whiteBrightness as they are at that moment, not as they were at queue time.
 */
package com.ws.up.ui.color;

/**
 * Apply white task
 */
final class ApplyWhiteTask implements Runnable {

    private final ColorFragment fragment;

    private ApplyWhiteTask(ColorFragment fragment){
        this.fragment = fragment;
    }

    public static Runnable create(ColorFragment fragment) {
        return new ApplyWhiteTask(fragment);
    }
    @Override
    public void run() {
        this.fragment.sendWhiteTemp();
    }
}
