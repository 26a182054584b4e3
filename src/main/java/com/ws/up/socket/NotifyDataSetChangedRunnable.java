/*
 * Runnable that calls notifyDataSetChanged on the adapter it was built with, so an adapter refresh
 * can be posted to a handler or thread of the caller's choice.
 */
package com.ws.up.socket;

import android.widget.BaseAdapter;

final class NotifyDataSetChangedRunnable implements Runnable {

    private final BaseAdapter adapter;

    private NotifyDataSetChangedRunnable(final BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public static Runnable create(final BaseAdapter adapter) {
        return new NotifyDataSetChangedRunnable(adapter);
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }

}
