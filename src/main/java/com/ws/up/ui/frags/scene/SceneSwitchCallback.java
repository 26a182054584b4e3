/*
 * Handles the delete-timer result when a scene switch is toggled, with codes 0 and 7 both counted
 * as success. After a successful delete, a switch that was on is marked off. A switch that was off
 * starts an AddTimerTask instead, so enabling works as delete then add, and
 * SceneSwitchSuccessCallback finishes the add.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.frame.group.GroupCtrlItem;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.view.SimpleSwitch;
import com.ws.utils.TaskPool;

class SceneSwitchCallback implements TimerController.DeleteTimerTask.TimerNodeCallback
{
   final TimerFragment.TimerListAdapter.ItemSwitchListener   ctx;
   final SimpleSwitch                  switchView;
   final GroupCtrlItem                  groupItem;
   final int                           position;

   SceneSwitchCallback(TimerFragment.TimerListAdapter.ItemSwitchListener listener,
         SimpleSwitch ss, GroupCtrlItem gi, int p)
   {
      ctx = listener;
      switchView = ss;
      groupItem = gi;
      position = p;
   }

   @Override
   public void onResult(int delResult, TimerController.TimerNode delTimer)
   {
      // On failure the message follows the state the user was leaving, the switch goes back to the
      // given state and the list refreshes.
      if((delResult != 0) && (delResult != 7))
      {
         UiHelper.postToastRes(ctx.item.enabled ? R.string.alert_delete_failed
               : R.string.alert_update_failed, false);
         if(switchView != null)
            switchView.setState(position);
         ctx.adapter.refreshCallback.run();
      }
      else if(ctx.item.enabled)
      {
         ctx.item.enabled = false;
         // The returned node is kept in timerNodes under its id.
         if(delTimer != null)
            CoreData.timerController.timerNodes.put(delTimer.id, delTimer);
         UiHelper.postToastRes(R.string.alert_delete_success, false);
         if(switchView != null)
            switchView.setState(3);
         ctx.adapter.refreshCallback.run();
      }
      else
      {
         // The item is re-added under the group item's id.
         TimerController.AddTimerTask addTask = new TimerController.AddTimerTask(
               groupItem.getItemId(),
               ctx.item);

         addTask.setCallback(new SceneSwitchSuccessCallback(this));
         TaskPool.DefTaskPool().PushTask(addTask);
      }
   }
}
