/*
 * Shared Runnable with no state that powers the default group off through ColorFragment.turnOff;
 * onNightMode queues it on even clicks when pathIndex is not 4.
 */
package com.ws.up.ui.color;

/**
 * Turn off task
 */
final class TurnOffTask implements Runnable {

    private final static TurnOffTask INSTANCE = new TurnOffTask();

    private TurnOffTask() {
    }

    public static Runnable getInstance() {
        return TurnOffTask.INSTANCE ;
    }

    @Override
    public void run() {
        ColorFragment.turnOff();
    }
}
