/*
 * Asks the fragment's music service to scan the absolute path of the external storage directory.
 * The service must be non-null when this runs.
 */
package com.ws.up.ui.frags.scene;

import android.os.Environment;

import java.io.File;

class ExternalDirScanTask implements Runnable {
	final MusicFragment fragment;
	
	ExternalDirScanTask(MusicFragment owner) {
		fragment = owner;
	}
	
	@Override
	public void run() {
		File sdCard = Environment.getExternalStorageDirectory();
		fragment.service.scanPath(sdCard.getAbsolutePath());
	}
}
