/*
 * Runnable queued from the settings page that starts an update check by building an AppUpdater
 * with true and calling checkForUpdate on it.
 */
package com.ws.up.ui.frags.pages;

import com.ws.up.base.services.AppUpdater;

class CheckUpdateTask implements Runnable {
    final SettingsClickListener clickListener;

    CheckUpdateTask(SettingsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        new AppUpdater(true).checkForUpdate();
    }
}
