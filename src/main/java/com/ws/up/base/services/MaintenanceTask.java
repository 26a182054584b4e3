/*
 * Task slot 0: it runs the update check only for XLight apps, then always uploads the report.
 */
package com.ws.up.base.services;

import com.ws.sdk.WsSdk;
import com.ws.up.frame.CoreData;

final class MaintenanceTask
		implements Runnable {
	@Override
	public void run() {
		if (WsSdk.getConf().isXLightApp)
			TaskManager.appUpdater.checkForUpdate();
		CoreData.uploadReport();
	}
}
