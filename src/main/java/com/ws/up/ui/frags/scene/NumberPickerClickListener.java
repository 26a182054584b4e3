/*
 * Stores the value from the minutes dialog in the timer item field that matches the view which
 * opened it.
 */
package com.ws.up.ui.frags.scene;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.ws.up.R;

/**
 * 设置起床时长或入睡时长对话框的按钮监听器
 */
class NumberPickerClickListener implements DialogInterface.OnClickListener
{
   final TimerFragment.TimerListAdapter.MinutesPickerListener   ctx;
   final NumberPicker                  picker;

   NumberPickerClickListener(TimerFragment.TimerListAdapter.MinutesPickerListener listener,
         NumberPicker np)
   {
      ctx = listener;
      picker = np;
   }

   @Override
   public void onClick(DialogInterface dialog, int which)
   {
      // Clearing focus commits any number typed into the picker's text field before getValue reads
      // it.
      picker.clearFocus();
      // Any other id stores nothing, and the dialog still closes.
      if(ctx.pickerResId == R.id.tv_get_up_last)
         ctx.item.getUpMinutes = picker.getValue();
      else if(ctx.pickerResId == R.id.tv_go_to_sleep_last)
         ctx.item.sleepMinutes = picker.getValue();
      dialog.cancel();
   }
}
