/*
 * Handles the result of deleting a timer from the list's delete button: on result 0 or 7 it posts
 * a success toast and, on the UI thread of CoreData.activity, removes the timer from the adapter
 * and refreshes it; other results only post a failure toast.
 */
package com.ws.up.socket;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.socket.SocketTimerListActivity.TimerListAdapter;
import com.ws.up.ui.config.UiHelper;

class SocketTimerDeleteResultCallback implements TimerController.DeleteTimerTask.TimerNodeCallback {

    final TimerListAdapter.DeleteClickListener owner;

    SocketTimerDeleteResultCallback(final TimerListAdapter.DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final int result, final TimerController.TimerNode timerNode) {
        if (result == 0 || result == 7) {
            UiHelper.postToastRes(R.string.alert_delete_success, false);
            // Adapter changes go through runOnUiThread because this result may arrive on another
            // thread.
            CoreData.activity.runOnUiThread(new SocketTimerRefreshAdapterRunnable(this));
        } else {
            UiHelper.postToastRes(R.string.alert_delete_failed, false);
        }
    }

}
