/*
 * Handles the result of a timer node task for one group. On code 0 or 7 it queues an AddTimerTask
 * for the group's slave with the edited timer, chained to NodeTimerAddedCallback. Any other code
 * queues nothing. The list refresh runs for every result.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.frame.group.GroupCtrlItem;
import com.ws.utils.TaskPool;

class TimerAddNodeCallback implements TimerController.NodeTask.TimerNodeCallback{
	final TimerFragment timerFragment;
	final GroupCtrlItem group;
	final TimerController.TimerEditor timer;
	final long timerId;
	
	TimerAddNodeCallback(TimerFragment owner, GroupCtrlItem group, TimerController.TimerEditor timer, long timerId) {
		timerFragment = owner;
		this.group = group;
		this.timer = timer;
		this.timerId = timerId;
	}
	
	@Override
	public void onNodeResult(int code, TimerController.TimerNode node){
		if(code == 0 || code == 7){		// Try add the timer
			TimerController.AddTimerTask ast = new TimerController.AddTimerTask(group.getSlave().getSlaveId(), timer);
			ast.setCallback(new NodeTimerAddedCallback(this));
			TaskPool.DefTaskPool().PushTask(ast);
		}
		// The refresh runs right after queuing, without waiting for the add task to report back.
		timerFragment.adapter.refreshCallback.run();
	}
}
