/*
 * First step of deleting a timer after its switch is turned off.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.R;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.frame.group.GroupCtrlItem;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.view.SimpleSwitch;
import com.ws.utils.TaskPool;

/**
 * 删除定时时使用的回调
 */
class TimerDeleteCallback implements TimerController.DeleteTimerTask.TimerNodeCallback
{
   final TimerFragment.TimerListAdapter.TimerSwitchListener  ctx;
   final SimpleSwitch                          switchView;
   final int                                   position;
   final GroupCtrlItem                         groupItem;

   TimerDeleteCallback(TimerFragment.TimerListAdapter.TimerSwitchListener listener,
         SimpleSwitch ss, int p, GroupCtrlItem gi)
   {
      ctx = listener;
      switchView = ss;
      position = p;
      groupItem = gi;
   }

   @Override
   public void onResult(int result, TimerController.TimerNode oper)
   {
      // Codes 0 and 7 both count as success. A second DeleteTimerTask then removes stopCopy for
      // the device, and TimerDeleteSuccessCallback handles its result.
      if((result == 0) || (result == 7))
      {
         TimerController.DeleteTimerTask delTask = new TimerController.DeleteTimerTask(groupItem.getDevice().getUniId(),
               ctx.stopCopy);

         delTask.setCallback(new TimerDeleteSuccessCallback(this));
         TaskPool.DefTaskPool().PushTask(delTask);
      }
      else
      {
         // On failure the switch returns to the given state and enabled is flipped back before the
         // toast.
         switchView.setState(position);
         ctx.item.enabled = !ctx.item.enabled;
         UiHelper.postToastRes(R.string.alert_delete_failed, false);
      }
   }
}
