/*
 * Long-click listener that queues a PlugStatusRunnable on the default TaskPool rather than asking
 * for status in place, and returns false so Android does not treat the long click as consumed.
 */
package com.ws.up.socket;

import android.view.View;

import com.ws.utils.TaskPool;

class SocketTimerLongClickListener implements View.OnLongClickListener {

    final SocketTimerListActivity activity;

    SocketTimerLongClickListener(final SocketTimerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(final View view) {
        TaskPool.DefTaskPool().PushTask(new PlugStatusRunnable(this));
        return false;
    }

}
