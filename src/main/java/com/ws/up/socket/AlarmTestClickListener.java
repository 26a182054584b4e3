/*
 * Sends each click on its view to EditAlarmActivity.onChooseActionClick, passing the clicked view;
 * instances come only from the static create method.
 */
package com.ws.up.socket;

import android.view.View;

final class AlarmTestClickListener implements View.OnClickListener{

  private final EditAlarmActivity activity;

  private AlarmTestClickListener(EditAlarmActivity act){
    activity = act;
  }

  public static View.OnClickListener create(final EditAlarmActivity act){
    return new AlarmTestClickListener(act);
  }

  @Override
  public void onClick(View v){
    activity.onChooseActionClick(v);
  }
}
