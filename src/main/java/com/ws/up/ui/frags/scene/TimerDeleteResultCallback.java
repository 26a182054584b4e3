/*
 * Handles the outcome of a delete started from the delete button.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.R;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.ui.config.UiHelper;

/**
 * 删除定时结果的回调，成功后刷新定时列表
 */
class TimerDeleteResultCallback implements TimerController.DeleteTimerTask.TimerNodeCallback
{
   final TimerFragment.TimerListAdapter.DeleteClickListener  ctx;

   TimerDeleteResultCallback(TimerFragment.TimerListAdapter.DeleteClickListener listener)
   {
      ctx = listener;
   }

   @Override
   public void onResult(int result, TimerController.TimerNode oper)
   {
      // Codes 0 and 7 both count as success and refresh the list; any other code only shows the
      // failure toast.
      if((result == 0) || (result == 7))
      {
         UiHelper.postToastRes(R.string.alert_delete_success, false);
         ctx.adapter.refreshCallback.run();
      }
      else
         UiHelper.postToastRes(R.string.alert_delete_failed, false);
   }
}
