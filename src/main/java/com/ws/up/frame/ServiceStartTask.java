/*
 * Page-5 action: when disconnect-in-background is enabled, it disconnects the default group and
 * queues a DelayedServiceTask on the default pool with 2000; the task manager resumes in either
 * case.
 */
package com.ws.up.frame;

import com.ws.up.config.SysConfig;
import com.ws.utils.TaskPool;

class ServiceStartTask implements Runnable {
    final CoreData core;

    ServiceStartTask(CoreData core) {
        this.core = core;
    }

    @Override
    public void run() {

        // - 断开默认组的连接，2秒后执行后续任务
        if ( SysConfig.enableDisconnectWhenBackground ) {

            CoreData.getDefaultGroup().disconnectAll();

            TaskPool.DefTaskPool().PushTask(new DelayedServiceTask(this), 2000);
        }

        core.taskManager.resume();
    }
}
