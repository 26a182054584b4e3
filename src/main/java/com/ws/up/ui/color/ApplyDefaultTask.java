/*
 * Shared Runnable with no state that calls ColorFragment.applyDefault; onNightMode queues it on
 * even clicks when pathIndex is 4.
 */
package com.ws.up.ui.color;

/**
 * Apply default task
 */
final class ApplyDefaultTask implements Runnable {

    /**
     * One instance is enough because the task holds no fields.
     */
    private final static ApplyDefaultTask INSTANCE = new ApplyDefaultTask();

    private ApplyDefaultTask(){
    }

    public static Runnable getInstance() {
        return ApplyDefaultTask.INSTANCE ;
    }

    @Override
    public void run() {
        ColorFragment.applyDefault();
    }
}
