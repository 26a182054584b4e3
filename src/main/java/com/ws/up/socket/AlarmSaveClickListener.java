/*
 * Sends each click on its view to EditAlarmActivity.onBackClick; create is the only way to build
 * one, since the constructor is private.
 */
package com.ws.up.socket;

import android.view.View;

final class AlarmSaveClickListener implements View.OnClickListener{

  private final EditAlarmActivity activity;

  private AlarmSaveClickListener(EditAlarmActivity act){
    activity = act;
  }

  public static View.OnClickListener create(final EditAlarmActivity act){
    return new AlarmSaveClickListener(act);
  }

  @Override
  public void onClick(View v){
    activity.onBackClick(v);
  }
}
