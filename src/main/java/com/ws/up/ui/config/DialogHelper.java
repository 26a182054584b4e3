package com.ws.up.ui.config;

import com.ws.up.frame.CoreData;

public class DialogHelper {

  public static class Callback2 {
    public void onDone() {
      return;
    }

    public void onResult(boolean iResult) {
      return;
    }
  }

  public static void showMessage(String message, String title) {
  }

  public static void showDialog(String message, String title, Callback2 callback) {
    // With no message or no activity the dialog is skipped, but onDone still runs so callers are
    // not left waiting.
    if (message == null || message.isEmpty() || CoreData.activity == null) {
      if (callback != null) callback.onDone();
      return;
    }

    CoreData.activity.runOnUiThread(new ShareDialogTask(message, callback, title));
  }

}
