/*
 * Final step of the two-step delete chain started by TimerDeleteCallback.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.ui.config.UiHelper;

class TimerDeleteSuccessCallback implements
      TimerController.DeleteTimerTask.TimerNodeCallback
{
   final TimerDeleteCallback  parent;

   TimerDeleteSuccessCallback(TimerDeleteCallback callback)
   {
      parent = callback;
   }

   @Override
   public void onResult(int result, TimerController.TimerNode oper)
   {
      // On success the switch shows state 3, and the remote and local timer nodes for the device
      // are marked disabled.
      if((result == 0) || (result == 7))
      {
         parent.switchView.setState(3);
         UniId item = parent.groupItem.getDevice().getUniId();
         TimerController.TimerNode remote = CoreData.timerController.getRemoteNode(item);
         TimerController.TimerNode local = CoreData.timerController.getLocalNode(item);

         remote.enabled = false;
         local.enabled = false;
         // notify needs the monitor of ctx.lock and wakes one thread waiting on that lock.
         synchronized(parent.ctx.lock)
         {
            parent.ctx.lock.notify();
         }
         UiHelper.postToastRes(R.string.alert_delete_success, false);
      }
      else
      {
         // On failure the switch goes back, enabled is flipped back and a failure toast is shown.
         parent.switchView.setState(parent.position);
         parent.ctx.item.enabled = !parent.ctx.item.enabled;
         UiHelper.postToastRes(R.string.alert_delete_failed, false);
      }
   }
}
