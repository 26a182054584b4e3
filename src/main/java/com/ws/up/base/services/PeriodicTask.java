/*
 * Cyclic task started by TaskManager.start. At most once per 300000 ms (5 min) it connects by
 * types 1 and 2, and it auto-connects with 6000 when the SDK config enables that. On every run it
 * queues one DeferredTask refresh after 6500 ms and again after 9000 ms.
 */
package com.ws.up.base.services;

import com.ws.sdk.WsSdk;
import com.ws.up.frame.CoreData;
import com.ws.utils.TaskPool;
import com.ws.utils.Util;

class PeriodicTask
		implements Runnable {
	final TaskManager owner;
	Util.RateLimiter rateLimiter;

	PeriodicTask(TaskManager owner) {
		this.owner = owner;
		rateLimiter = new Util.RateLimiter(300000L);
	}

	@Override
	public void run() {
		if (rateLimiter.tryAcquire()) {
			// 按类型尝试连接
			CoreData.getInstance().connManager
					.connectByType(1);

			CoreData.getInstance().connManager
					.connectByType(2);
		}
		if (WsSdk.getConf().isAutoConnectEnabled) {
			owner.coreData.connManager
					.autoConnect(6000);
		}
		DeferredTask deferredTask = new DeferredTask(this);
		TaskPool.DefTaskPool().PushTask(deferredTask,
				6500L);
		TaskPool.DefTaskPool().PushTask(deferredTask,
				9000L);
	}
}
