/*
 * Runnable bound to one SocketTimerListActivity that calls its updateCountdowns when run, letting
 * the countdown update be posted or queued instead of called in place.
 */
package com.ws.up.socket;

final class SocketTimerReloadRunnable implements Runnable {

    private final SocketTimerListActivity activity;

    private SocketTimerReloadRunnable(final SocketTimerListActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(final SocketTimerListActivity activity) {
        return new SocketTimerReloadRunnable(activity);
    }

    @Override
    public void run() {
        activity.updateCountdowns();
    }

}
