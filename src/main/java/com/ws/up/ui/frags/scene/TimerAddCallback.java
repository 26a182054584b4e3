package com.ws.up.ui.frags.scene;

import com.ws.up.R;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.ui.config.UiHelper;

class TimerAddCallback implements TimerController.AddTimerTask.TimerTaskCallback {

	final TimerFragment timerFragment;

	TimerAddCallback(TimerFragment tf){
		timerFragment = tf;
	}
	
	@Override
	public void onTimerAdded(int taskId){
		// taskId 0 refreshes the list; any other value shows the failure toast.
		if(taskId != 0)
			UiHelper.postToastRes(R.string.alert_add_timer_task_failed, false);
		else {
			timerFragment.adapter.refreshTask.run();
		}
	}
	
}
