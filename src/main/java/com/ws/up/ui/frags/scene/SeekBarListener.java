/*
 * Previews the node time only when the user drags the bar; setProgress calls from code, such as
 * those in BreathNodeClickListener, report fromUser false and are ignored.
 */
package com.ws.up.ui.frags.scene;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
   final SceneColorFragment  host;
   
   SeekBarListener(SceneColorFragment fragment)
   {
      host = fragment;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress,
         boolean fromUser)
   {
      if(fromUser)
         host.nodeAdapter.previewProgress(progress);
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar)
   {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar)
   {
   }
}
