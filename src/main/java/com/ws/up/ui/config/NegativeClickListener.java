package com.ws.up.ui.config;

import android.content.DialogInterface;

/** The share dialog's cancel button: closes it and reports a negative result. */
class NegativeClickListener implements DialogInterface.OnClickListener {
    final ShareDialogTask task;

    NegativeClickListener(ShareDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (task.callback != null) task.callback.onResult(false);
    }
}
