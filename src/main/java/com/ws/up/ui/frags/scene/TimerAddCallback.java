package com.ws.up.ui.frags.scene;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.view.SimpleSwitch;

/**
 * Called when adding a timer has finished. Made for the whole list (TimerAddCallback(tf)) it
 * refreshes the list on success; made for one row (TimerAddCallback(tf, position, timerId), after
 * editing a row) it rebinds that row to the stored node, turns its switch on and refreshes the
 * list whatever the result. (Merged from the two versions of this class, .java and .2.java.)
 * 添加定时完成后，更新对应列表项的开关状态并刷新列表
 */
class TimerAddCallback implements TimerController.AddTimerTask.TimerTaskCallback {

	final TimerFragment timerFragment;

	/** the edited row, -1 when the callback is for the whole list. */
	final int position;

	final long timerId;

	TimerAddCallback(TimerFragment tf){
		timerFragment = tf;
		position = -1;
		timerId = 0;
	}

	TimerAddCallback(TimerFragment tf, int position, long timerId){
		timerFragment = tf;
		this.position = position;
		this.timerId = timerId;
	}
	
	@Override
	public void onResult(int taskId){
		if (position < 0) {
			// taskId 0 refreshes the list; any other value shows the failure toast.
			if(taskId != 0)
				UiHelper.postToastRes(R.string.alert_add_timer_task_failed, false);
			else {
				timerFragment.adapter.refreshCallback.run();
			}
			return;
		}
		// Only result 0 rebinds the row and sets the switch. The list is refreshed below on every
		// result, so a failed add still redraws.
		if(taskId == 0)
		{
			TimerController.TimerEditor editor = timerFragment.adapter.getItem(position);

			// The row is bound to the controller's node for this timer id.
			editor.bind(CoreData.timerController.timerNodes.get(timerId));
			UiHelper.postToastRes(R.string.alert_update_success, false);
			SimpleSwitch ss = (SimpleSwitch)editor.switchRow.findViewById(R.id.ss_start_stop);
			ss.setState(1);
		}
		timerFragment.adapter.refreshCallback.run();
	}
	
}
