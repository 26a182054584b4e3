/*
 * Counts per-item results of a blocking group send under the shared lock. Each success decrements
 * okCount, each report decrements pendingCount, and the condition is signalled when pendingCount
 * reaches zero. Both counters start at the item count, so both reach zero only after every item
 * has succeeded.
 */
package com.ws.up.frame.group;

import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.utils.SeekStopListener;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

class GroupSendCallback extends StandardSlave.SlaveCallback {
    final Group group;
    final Lock lock;
    final SeekStopListener.Counter okCount;
    final SeekStopListener.Counter pendingCount;
    final Condition condition;

    GroupSendCallback(Group group, Lock lock, SeekStopListener.Counter okCount, SeekStopListener.Counter pendingCount, Condition condition) {
        this.group = group;
        this.lock = lock;
        this.okCount = okCount;
        this.pendingCount = pendingCount;
        this.condition = condition;
    }

    @Override
    public void onResult(int result) {
        lock.lock();
        if (result == 0)    // This is ok case
            okCount.value--;
        pendingCount.value--;
        if (pendingCount.value == 0)
            condition.signal();
        lock.unlock();
    }
}
