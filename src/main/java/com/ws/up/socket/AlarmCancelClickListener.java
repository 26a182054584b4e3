/*
 * Forwards each click on the view it is attached to straight to
 * EditAlarmActivity.onAlarmTimeClick, using the activity given to create.
 */
package com.ws.up.socket;

import android.view.View;

final class AlarmCancelClickListener implements View.OnClickListener{

  private final EditAlarmActivity activity;

  private AlarmCancelClickListener(EditAlarmActivity act){
    activity = act;
  }

  public static View.OnClickListener create(final EditAlarmActivity act){
    return new AlarmCancelClickListener(act);
  }

  @Override
  public void onClick(View v){
    activity.onAlarmTimeClick(v);
  }
}
