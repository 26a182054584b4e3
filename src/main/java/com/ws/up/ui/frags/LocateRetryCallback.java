/*
 * Handles the status of each locate off command and decides whether to retry or finish.
 */
package com.ws.up.ui.frags;

import com.ws.up.R;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.up.ui.config.UiHelper;

import java.util.concurrent.atomic.AtomicInteger;

class LocateRetryCallback extends StandardSlave.SlaveCallback {
    final StandardSlave.SlaveCallback callback;
    final AtomicInteger attempts;
    final ItemClickListener parent;

    LocateRetryCallback(ItemClickListener o, AtomicInteger attempts, StandardSlave.SlaveCallback resultCallback){
        this.parent = o;
        this.attempts = attempts;
        this.callback = resultCallback;
    }

    @Override
    public void onResult(int status) {
        // Success, or a failure once three retries are spent, finishes the sequence: failures 1 to
        // 3 see counts 0, 1 and 2 and retry, and the fourth sees 3. The count grows only on
        // failures, because success short-circuits the test.
        if (status == 0 || status == 8 ||  attempts.getAndIncrement() > 2) {

            // After 618 ms a RetryLocateRunnable sends a final on command whose result ends the
            // sequence.
            parent.fragment.fragment.handler.postDelayed(
                    new RetryLocateRunnable(this), 618L);

        } else {
            UiHelper.postToastRes(R.string.connecting_and_retry, true);
            // delay 2 sec. to retry
            parent.fragment.fragment.handler.postDelayed(
                    new RetryLocateTask(this, this), 2000);
        }
    }
}
