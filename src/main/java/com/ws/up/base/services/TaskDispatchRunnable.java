/*
 * Dispatcher tick: if ensureReady succeeds, it offers task ids 0 to 7 to runTask, which queues
 * those its limiters allow.
 */
package com.ws.up.base.services;

class TaskDispatchRunnable
		implements Runnable {
	final TaskManager owner;

	TaskDispatchRunnable(TaskManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// 确保准备就绪，否则不执行调度
		if (owner.ensureReady()) {
			for (int taskId = 0; taskId < 8; taskId++) {
				owner.runTask(taskId);
			}
		}
	}
}
