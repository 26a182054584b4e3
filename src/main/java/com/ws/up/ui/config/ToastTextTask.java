package com.ws.up.ui.config;

import android.widget.Toast;

/** Shows a toast of a text, on the main thread. */
final class ToastTextTask implements Runnable {
    final String text;
    final boolean longTime;

    ToastTextTask(String text, boolean longTime) {
        this.text = text;
        this.longTime = longTime;
    }

    @Override
    public void run() {
        Toast.makeText(com.ws.up.frame.CoreData.app, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
