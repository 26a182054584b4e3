/*
 * Runnable that SocketTimerDeleteResultCallback runs on the UI thread after a successful delete;
 * it removes the deleted timer id from the adapter and then notifies it.
 */
package com.ws.up.socket;

import com.ws.up.socket.SocketTimerListActivity.TimerListAdapter;

class SocketTimerRefreshAdapterRunnable implements Runnable {

    final SocketTimerDeleteResultCallback owner;

    SocketTimerRefreshAdapterRunnable(final SocketTimerDeleteResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.adapter.removeItemById(owner.owner.item.timerId);
        owner.owner.adapter.notifyDataSetChanged();
    }

}
