/*
 * Converts an IOperationCallBack result into a TimerNodeCallback call: success reports code 0 and
 * failure reports code 16, both with a null node. The failure description is dropped.
 */
package com.ws.up.ui.frags.scene;

import com.ws.sdk.api.IOperationCallBack;
import com.ws.up.frame.devices.slaves.TimerController;

final class OperationCallbackAdapter
      implements IOperationCallBack
{
   final TimerController.DeleteTimerTask.TimerNodeCallback  callback;

   OperationCallbackAdapter(TimerController.DeleteTimerTask.TimerNodeCallback nodeCallback)
   {
      callback = nodeCallback;
   }

   @Override
   public void onFailed(String errorDesc)
   {
      callback.onTimerDeleted(16, null);
   }

   @Override
   public void onSucceeded()
   {
      callback.onTimerDeleted(0, null);
   }
}
