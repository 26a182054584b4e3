/*
 * Handles the share button of the dialog built by ShareDialogTask: it closes the dialog, passes
 * the task's message and title to DialogHelper.showMessage, then reports onResult(true) to the
 * task's callback if there is one.
 */
package com.ws.up.ui.config;

import android.content.DialogInterface;

// 分享显示模板OnClickListener
class ShareDialogClickListener implements DialogInterface.OnClickListener {
  
  final ShareDialogTask task;
  
  ShareDialogClickListener(ShareDialogTask task) {
    this.task = task;
  }
  
  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    DialogHelper.showMessage(task.message, task.title);
    if (task.callback != null) task.callback.onResult(true);
  }
  
}
