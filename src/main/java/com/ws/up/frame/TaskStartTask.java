/*
 * Page-2 action: starts the task manager and, when the SDK enables auto-connect, connects the
 * default group at once and then queues the same connect again with 2000.
 */
package com.ws.up.frame;

import com.ws.sdk.WsSdk;
import com.ws.utils.TaskPool;

class TaskStartTask implements Runnable {

    final CoreData core;

    TaskStartTask(CoreData core) {
        this.core = core;
    }

    @Override
    public void run() {
        core.taskManager.start();

        // - 启动后台执行连接调度
        if ( WsSdk.getConf().isAutoConnectEnabled )
        {
            Runnable r = new AutoConnectTask( this );
            r.run();
            TaskPool.DefTaskPool().PushTask( r, 2000 );
        }

    }
}
