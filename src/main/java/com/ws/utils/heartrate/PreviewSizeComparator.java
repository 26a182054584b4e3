package com.ws.utils.heartrate;

import android.hardware.Camera;

import java.util.Comparator;

/** Smallest preview first: the pulse needs only the average brightness. */
class PreviewSizeComparator implements Comparator<Camera.Size> {
	final HeartRateCameraView view;

	PreviewSizeComparator(HeartRateCameraView view) {
		this.view = view;
	}

	@Override
	public int compare(Camera.Size a, Camera.Size b) {
		return Integer.compare(a.width * a.height, b.width * b.height);
	}
}
