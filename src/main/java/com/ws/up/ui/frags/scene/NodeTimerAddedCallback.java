package com.ws.up.ui.frags.scene;

import com.ws.up.R;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.ui.config.UiHelper;

/** The timer written after its node was added: reports the result and refreshes the list. */
class NodeTimerAddedCallback implements TimerController.AddTimerTask.TimerTaskCallback {
    final TimerAddNodeCallback owner;

    NodeTimerAddedCallback(TimerAddNodeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int result) {
        if (result != 0)
            UiHelper.postToastRes(R.string.alert_add_timer_task_failed, false);
        owner.timerFragment.adapter.refreshCallback.run();
    }
}
