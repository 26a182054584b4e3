package com.ws.up.ui.frags.scene;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.ui.config.UiHelper;
import com.ws.up.ui.view.SimpleSwitch;

/**
 * 添加定时完成后，更新对应列表项的开关状态并刷新列表
 */
class TimerAddCallback implements TimerController.AddTimerTask.TimerTaskCallback
{
   final SceneTimerTask  host;
   
   TimerAddCallback(SceneTimerTask task)
   {
      host = task;
   }

   @Override
   public void onTimerAdded(int result)
   {
      // Only result 0 rebinds the row and sets the switch. The list is refreshed below on every
      // result, so a failed add still redraws.
      if(result == 0)
      {
         TimerController.TimerEditor editor = host.owner.adapter.getHolder(host.position);
         
         // The row is bound to the controller's node for this timer id.
         editor.bind((TimerController.TimerNode)CoreData.timerController.timerNodes.get(host.timer.timerId));
         UiHelper.postToastRes(R.string.alert_update_success, false);
         SimpleSwitch ss = (SimpleSwitch)editor.switchRow.findViewById(R.id.ss_start_stop);
         ss.setState(1);
      }
      host.owner.adapter.refreshTask.run();
   }
}
