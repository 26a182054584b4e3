/*
 * Callback for a timer update. On success it posts an update-success toast and then has the timer
 * fragment refresh. Failures produce no feedback.
 */
package com.ws.up.ui.frags.scene;

import android.content.Intent;

import com.ws.sdk.api.IOperationCallBack;
import com.ws.up.R;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.ui.config.UiHelper;

class AddTimerCallback implements IOperationCallBack{
	final TimerFragment timerFragment;
	final TimerController.TimerEditor timer;
	final Intent intent;
	AddTimerCallback(TimerFragment f, TimerController.TimerEditor timer, Intent creator) {
		timerFragment = f;
		this.timer = timer;
		this.intent = creator;
	}
	
	/**
	 * The error string is dropped, so a failed update leaves the list as it was and shows nothing.
	 */
	@Override
	public void onFailed(String error){
	}

	@Override
	public void onSucceeded(){		
		UiHelper.postToastRes(R.string.alert_update_success, false);
		timerFragment.postRefresh();
	}
}
