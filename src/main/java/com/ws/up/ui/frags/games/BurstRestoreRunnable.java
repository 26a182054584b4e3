/*
 * Posted 160 ms after a hit. It passes the restore of the thrown item's saved drawable and
 * position to the activity's UI thread.
 */
package com.ws.up.ui.frags.games;

import android.graphics.drawable.Drawable;

class BurstRestoreRunnable implements Runnable {
	final ThrowAnimatorListener throwListener;
	final Drawable drawable;

	BurstRestoreRunnable(ThrowAnimatorListener tal, Drawable d) {
		super();

		throwListener = tal;
		drawable = d;
	}

	@Override
	public void run() {
		throwListener.touchListener.fragment.getActivity().runOnUiThread(new RestoreImageRunnable(this));
	}
}
