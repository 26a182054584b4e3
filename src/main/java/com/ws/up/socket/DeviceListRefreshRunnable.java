/*
 * Runnable bound to one DeviceListActivity that calls its refreshDeviceList when run, so a list
 * refresh can be posted or queued instead of called in place.
 */
package com.ws.up.socket;

final class DeviceListRefreshRunnable implements Runnable {

    private final DeviceListActivity activity;

    private DeviceListRefreshRunnable(final DeviceListActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(final DeviceListActivity activity) {
        return new DeviceListRefreshRunnable(activity);
    }

    @Override
    public void run() {
        activity.refreshDeviceList();
    }

}
