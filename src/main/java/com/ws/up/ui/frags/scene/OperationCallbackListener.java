/*
 * Reports the outcome of a switch operation on a timer item.
 */
package com.ws.up.ui.frags.scene;

import com.ws.sdk.api.IOperationCallBack;
import com.ws.up.R;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.view.SimpleSwitch;

/**
 * 定时开关操作结果的回调
 */
class OperationCallbackListener implements IOperationCallBack
{
   final TimerFragment.TimerListAdapter.ItemSwitchListener     ctx;
   final SimpleSwitch                     switchView;
   final int                              position;

   OperationCallbackListener(TimerFragment.TimerListAdapter.ItemSwitchListener listener,
         SimpleSwitch ss, int p)
   {
      ctx = listener;
      switchView = ss;
      position = p;
   }

   @Override
   public void onFailed(String error)
   {
      // The message is chosen from enabled before it is flipped back; after that, the switch
      // returns to the state passed in as position.
      UiHelper.postToastRes(ctx.item.enabled ? R.string.alert_update_failed
            : R.string.alert_delete_failed, false);
      ctx.item.enabled = !ctx.item.enabled;
      if(switchView != null)
         switchView.setState(position);
   }

   @Override
   public void onSucceeded()
   {
      // On success the switch shows state 1 when enabled and state 3 otherwise. The timer list is
      // then refreshed.
      UiHelper.postToastRes(ctx.item.enabled ? R.string.alert_update_success
            : R.string.alert_delete_success, false);
      if(switchView != null)
         switchView.setState(ctx.item.enabled ? 1
               : 3);
      ctx.adapter.refreshCallback.run();
   }
}
