/*
 * Runnable that ColorFragment.scheduleSend queues on the default task pool in color mode; when run
 * it sends the fragment's hue, saturation and value to the default group.
 */
package com.ws.up.ui.color;

/**
 * Apply color task
 */
final class ApplyColorTask implements Runnable {

    private final ColorFragment fragment;

    private ApplyColorTask(ColorFragment fragment){
        this.fragment = fragment;
    }

    public static Runnable create(ColorFragment fragment) {
        return new ApplyColorTask(fragment);
    }
    @Override
    public void run() {
        // Reads the fragment fields when it runs, not when it is queued, so a send queued earlier
        // carries the latest slider values.
        this.fragment.sendColorHsv();
    }
}
