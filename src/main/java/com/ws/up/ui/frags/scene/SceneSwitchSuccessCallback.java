/*
 * Final step of enabling a scene timer, after SceneSwitchCallback has queued the add.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.ui.config.UiHelper;

class SceneSwitchSuccessCallback implements
      TimerController.AddTimerTask.TimerTaskCallback
{
   final SceneSwitchCallback  parent;

   SceneSwitchSuccessCallback(SceneSwitchCallback callback)
   {
      parent = callback;
   }

   @Override
   public void onResult(int result)
   {
      // On code 0 the item is marked enabled. When a switch view is present, it also shows state 1
      // and sets the remote and local timer nodes for the device to enabled, each only if it
      // exists.
      if(result == 0)
      {
         parent.ctx.item.enabled = true;
         if(parent.switchView != null)
         {
            parent.switchView.setState(1);
            UniId item = parent.groupItem.getDevice().getUniId();
            TimerController.TimerNode remote = CoreData.timerController.getRemoteNode(item);
            TimerController.TimerNode local = CoreData.timerController.getLocalNode(item);

            if(remote != null)
               remote.enabled = true;
            if(local != null)
               local.enabled = true;
         }
         UiHelper.postToastRes(R.string.alert_update_success, false);
      }
      // The list refreshes for every result, including a failure, and a failure shows no toast.
      parent.ctx.adapter.refreshCallback.run();
   }
}
