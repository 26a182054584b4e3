package com.ws.up.frame.devices.remote;

import com.ws.utils.TaskPool;

class CancelHeartbeatTask implements Runnable {

    final ServerLink.HeartbeatTask heartbeat;

    CancelHeartbeatTask(ServerLink.HeartbeatTask heartbeat) {
        this.heartbeat = heartbeat;
    }

    @Override
    public void run() {
        // Queued by HeartbeatTask when no status arrives within 10 seconds; it cancels the owner's
        // cyclic heartbeat and clears the field, so onAuthenticated later builds a fresh task.
        TaskPool.DefRandTaskPool().CancelCycTask(heartbeat.owner.heartbeatTask);
        heartbeat.owner.heartbeatTask = null;
    }

}
