/*
 * Copies the countdown text held by a CountdownTask's holder into that row's countdown TextView,
 * and does nothing when the row view is null.
 */
package com.ws.up.ui.frags.scene;

import android.widget.TextView;

import com.ws.up.R;

class CountdownTextRunnable implements Runnable
{
   final TimerFragment.CountdownTask  host;
   
   CountdownTextRunnable(TimerFragment.CountdownTask task)
   {
      host = task;
   }

   @Override
   public void run()
   {
      if(host.holder.countdownRow != null)
      {
         TextView tvCountdown = (TextView)host.holder.countdownRow.findViewById(R.id.tv_countdown_time);
         tvCountdown.setText(host.holder.countdownText);
      }
   }
}
