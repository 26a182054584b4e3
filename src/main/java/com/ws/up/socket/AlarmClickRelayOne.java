/*
 * Routes every click on its attached view to EditAlarmActivity.toggleDay, passing the clicked view
 * along unchanged to that single shared handler.
 */
package com.ws.up.socket;

import android.view.View;

final class AlarmClickRelayOne implements View.OnClickListener{

  private final EditAlarmActivity activity;

  private AlarmClickRelayOne(EditAlarmActivity act){
    activity = act;
  }

  public static View.OnClickListener create(final EditAlarmActivity act){
    return new AlarmClickRelayOne(act);
  }

  @Override
  public void onClick(View v){
    activity.toggleDay(v);
  }
}
