package com.ws.up.ui.config;

import android.widget.Toast;

/** Shows a toast of a string resource, on the main thread. */
final class ToastResTask implements Runnable {
    final int resId;
    final boolean longTime;

    ToastResTask(int resId, boolean longTime) {
        this.resId = resId;
        this.longTime = longTime;
    }

    @Override
    public void run() {
        Toast.makeText(com.ws.up.frame.CoreData.app, resId, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
