/*
 * Builds and shows the share prompt on the UI thread, where DialogHelper.showDialog posts it. Its
 * three fields are read by the button listeners it creates, so they stay package-visible and fixed
 * after construction. The flag isXLightApp decides the buttons: when set, the negative button
 * reads cancel and a share button is added; otherwise a single button reading confirm appears.
 */
package com.ws.up.ui.config;

import android.app.AlertDialog;

import com.ws.sdk.WsSdk;
import com.ws.up.R;
import com.ws.up.frame.CoreData;

// 分享显示模板
final class ShareDialogTask implements Runnable {
  
  final String message;
  final DialogHelper.Callback2 callback;
  final String title;
  
  ShareDialogTask(String message, DialogHelper.Callback2 callback, String title) {
    this.message = message;
    this.callback = callback;
    this.title = title;
  }
  
  @Override
  public void run() {
    // setCancelable(false) stops back presses and outside touches from closing the dialog, so it
    // closes only through one of its buttons.
    AlertDialog.Builder builder = new AlertDialog.Builder(CoreData.activity)
                                      .setTitle(R.string.share_to_friends)
                                      .setMessage(message)
                                      .setNegativeButton(
                                          WsSdk.getConf().isXLightApp ? R.string.cancel : R.string.confirm,
                                          new NegativeClickListener(this))
                                      .setCancelable(false);
    if (WsSdk.getConf().isXLightApp) {
      builder.setPositiveButton(R.string.share, new ShareDialogClickListener(this));
    }
    AlertDialog dialog = builder.create();
    dialog.show();
  }
  
}
