/*
 * Forwards each click to EditAlarmActivity.onSaveClick with the clicked view; the activity
 * reference is fixed when create builds the listener.
 */
package com.ws.up.socket;

import android.view.View;

final class AlarmDeleteClickListener implements View.OnClickListener{

  private final EditAlarmActivity activity;

  private AlarmDeleteClickListener(EditAlarmActivity act){
    activity = act;
  }

  public static View.OnClickListener create(final EditAlarmActivity act){
    return new AlarmDeleteClickListener(act);
  }

  @Override
  public void onClick(View v){
    activity.onSaveClick(v);
  }
}
