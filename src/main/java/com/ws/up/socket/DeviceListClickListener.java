/*
 * Shared click listener with no state that forwards any click, with its view, to
 * DeviceListActivity.startScan.
 */
package com.ws.up.socket;

import android.view.View;

final class DeviceListClickListener implements View.OnClickListener {

    /**
     * One instance serves every caller because the listener holds nothing but behaviour.
     */
    private static final DeviceListClickListener INSTANCE = new DeviceListClickListener();

    private DeviceListClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(final View view) {
        DeviceListActivity.startScan(view);
    }

}
