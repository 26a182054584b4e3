/*
 * First step of updating a timer after its switch changes.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.R;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.frame.group.GroupCtrlItem;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.view.SimpleSwitch;
import com.ws.utils.TaskPool;

class SwitchUpdateCallback implements TimerController.AddTimerTask.TimerTaskCallback
{
   final TimerFragment.TimerListAdapter.TimerSwitchListener  ctx;
   final SimpleSwitch                          switchView;
   final int                                   position;
   final GroupCtrlItem                         groupItem;

   SwitchUpdateCallback(TimerFragment.TimerListAdapter.TimerSwitchListener listener,
         SimpleSwitch ss, int p, GroupCtrlItem gi)
   {
      ctx = listener;
      switchView = ss;
      position = p;
      groupItem = gi;
   }

   @Override
   public void onResult(int result)
   {
      // On a non-zero result the switch goes back to the given state and enabled is flipped back.
      if(result != 0)
      {
         UiHelper.postToastRes(R.string.alert_update_failed, false);
         switchView.setState(position);
         ctx.item.enabled = !ctx.item.enabled ? true : false;
      }
      else
      {
         // On success a second AddTimerTask sends stopCopy for the device;
         // TimerUpdateSuccessCallback handles its result.
         TimerController.AddTimerTask task = new TimerController.AddTimerTask(groupItem.getDevice().getUniId(),
               ctx.stopCopy);

         task.setCallback(new TimerUpdateSuccessCallback(this));
         TaskPool.DefTaskPool().PushTask(task);
      }
   }
}
