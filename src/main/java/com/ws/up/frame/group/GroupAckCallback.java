/*
 * Collects per-item results of an asynchronous group send. Both counters start at the item count,
 * and each success decrements okCount. When the last pending item reports, the caller gets 0 if
 * every item succeeded, else 8. For example, three items with one failure leave okCount at 1, so 8
 * is reported.
 */
package com.ws.up.frame.group;

import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.utils.SeekStopListener;

class GroupAckCallback extends StandardSlave.SlaveCallback {
    final Group group;
    final SeekStopListener.Counter okCount;
    final SeekStopListener.Counter pendingCount;
    final StandardSlave.SlaveCallback callback;

    GroupAckCallback(Group group, SeekStopListener.Counter okCount, SeekStopListener.Counter pendingCount, StandardSlave.SlaveCallback callback) {
        this.group = group;
        this.okCount = okCount;
        this.pendingCount = pendingCount;
        this.callback = callback;
    }

    @Override
    public void onResult(int result) {
        if (result == 0)
            // This is ok case
            okCount.value--;
        if (--pendingCount.value == 0 && callback != null)
            callback.onResult(okCount.value == 0 ? 0 : 8);
    }
}
