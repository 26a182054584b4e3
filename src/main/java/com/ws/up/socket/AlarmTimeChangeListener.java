/*
 * Relays every TimePicker time change to EditAlarmActivity.onTimeSet with the picker and the new
 * hour and minute, so the activity sees each change as it happens.
 */
package com.ws.up.socket;

import android.widget.TimePicker;

final class AlarmTimeChangeListener implements TimePicker.OnTimeChangedListener{

  private final EditAlarmActivity activity;

  private AlarmTimeChangeListener(EditAlarmActivity act){
    activity = act;
  }

  public static TimePicker.OnTimeChangedListener create(final EditAlarmActivity act){
    return new AlarmTimeChangeListener(act);
  }

  @Override
  public void onTimeChanged(TimePicker view, int hour, int minute){
    activity.onTimeSet(view, hour, minute);
  }
}
