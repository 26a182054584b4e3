/*
 * Sets the start/stop switch in a CountdownTask's switch row to the stored state value, and does
 * nothing when the row is null.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.R;
import com.ws.up.ui.view.SimpleSwitch;

class SwitchStateRunnable implements Runnable
{
   final int       position;
   final TimerFragment.CountdownTask   host;
   
   SwitchStateRunnable(TimerFragment.CountdownTask task, int p)
   {
      host = task;
      position = p;
   }

   @Override
   public void run()
   {
      if(host.holder.switchRow != null)
      {
         SimpleSwitch ss = (SimpleSwitch)host.holder.switchRow.findViewById(R.id.ss_start_stop);

         ss.setState(position);
      }
   }
}
