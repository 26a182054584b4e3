/*
 * Final step of the two-step update chain started by SwitchUpdateCallback.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.ui.config.UiHelper;

class TimerUpdateSuccessCallback implements TimerController.AddTimerTask.TimerTaskCallback
{
   final SwitchUpdateCallback  parent;

   TimerUpdateSuccessCallback(SwitchUpdateCallback callback)
   {
      parent = callback;
   }

   @Override
   public void onResult(int result)
   {
      // A non-zero result shows a failure toast, restores the switch to the given state and flips
      // enabled back.
      if(result != 0)
      {
         UiHelper.postToastRes(R.string.alert_update_failed, false);
         parent.switchView.setState(parent.position);
         parent.ctx.item.enabled = parent.ctx.item.enabled ? false : true;
      }
      else
      {
         // On success the switch shows state 1 and both timer nodes for the device are marked
         // enabled; unlike the scene path, no list refresh follows.
         parent.switchView.setState(1);
         UniId item = parent.groupItem.getDevice().getUniId();
         TimerController.TimerNode remote = CoreData.timerController.getRemoteNode(item);
         TimerController.TimerNode local = CoreData.timerController.getLocalNode(item);

         remote.enabled = true;
         local.enabled = true;
         UiHelper.postToastRes(R.string.alert_update_success, false);
      }

   }
}
