/*
 * Shows a share prompt and hands text to the system share chooser. showDialog checks its input,
 * then posts a ShareDialogTask to the UI thread; that task's share button calls back into
 * showMessage, and the caller's Callback2 gets onDone when nothing is shown or onResult when
 * sharing starts.
 */
package com.ws.up.ui.config;

import android.content.Intent;

import com.ws.up.frame.CoreData;

public class DialogHelper {

  /**
   * Both methods are empty, so callers override only the one they need.
   */
  public static class Callback2 {
    public void onDone() {
      return;
    }

    public void onResult(boolean iResult) {
      return;
    }
  }

  /** Hands the message to the system's share (its chooser, titled by title). */
  public static void showMessage(String message, String title) {
    Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message);
    CoreData.activity.startActivity(Intent.createChooser(send, title));
  }

  /**
   * A null or empty message, or no current activity, ends at once with onDone and no dialog;
   * otherwise the dialog is built inside runOnUiThread, because dialogs are shown from the UI
   * thread.
   */
  public static void showDialog(String message, String title, Callback2 callback) {
    if (message == null || message.isEmpty() || CoreData.activity == null) {
      if (callback != null) callback.onDone();
      return;
    }

    CoreData.activity.runOnUiThread(new ShareDialogTask(message, callback, title));
  }

}
