/*
 * Runnable bound to one SocketTimerListActivity that calls its scheduleRefresh when run, so the
 * refresh can be posted or queued instead of called in place.
 */
package com.ws.up.socket;

final class SocketTimerRefreshRunnable implements Runnable {

    private final SocketTimerListActivity activity;

    private SocketTimerRefreshRunnable(final SocketTimerListActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(final SocketTimerListActivity activity) {
        return new SocketTimerRefreshRunnable(activity);
    }

    @Override
    public void run() {
        activity.scheduleRefresh();
    }

}
