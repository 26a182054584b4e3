/*
 * Converts the chosen hour and minute to seconds with ctx.toSeconds and stores the result as the
 * wake or sleep time, according to which view opened the dialog.
 */
package com.ws.up.ui.frags.scene;

import android.content.DialogInterface;
import android.widget.TimePicker;

import com.ws.up.R;
import com.ws.utils.Logger2;

/**
 * 时间选择对话框的确认按钮监听器，读取当前选中的小时和分钟
 */
class TimePickerClickListener implements DialogInterface.OnClickListener
{
   final TimerFragment.TimerListAdapter.TimePickerListener  ctx;
   final TimePicker                   picker;

   TimePickerClickListener(TimerFragment.TimerListAdapter.TimePickerListener listener,
         TimePicker tp)
   {
      ctx = listener;
      picker = tp;
   }

   @Override
   public void onClick(DialogInterface dialog, int which)
   {
      // Clearing focus commits any time typed into the picker before the values are read.
      picker.clearFocus();
      int hour = picker.getCurrentHour();
      int minute = picker.getCurrentMinute();

      if(ctx.pickerResId == R.id.tv_get_up_time)
         ctx.item.getUpTime = ctx.toSeconds(hour, minute);
      else if(ctx.pickerResId == R.id.tv_sleep_time)
         ctx.item.sleepTime = ctx.toSeconds(hour, minute);
      Logger2.log("tester", "hour:" + hour + ", minute:" + minute);
      // Redrawing the list shows the new time, and this happens even when no field was stored.
      ctx.adapter.notifyDataSetChanged();
      dialog.cancel();
   }
}
