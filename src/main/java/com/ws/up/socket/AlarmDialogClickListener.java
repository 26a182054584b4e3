/*
 * Adapts a dialog click to EditAlarmActivity.onActionChosen, passing the dialog and the which
 * value exactly as the dialog framework reports them, with nothing changed in between.
 */
package com.ws.up.socket;

import android.content.DialogInterface;

final class AlarmDialogClickListener implements DialogInterface.OnClickListener{

  private final EditAlarmActivity activity;

  private AlarmDialogClickListener(EditAlarmActivity act){
    activity = act;
  }

  public static DialogInterface.OnClickListener create(final EditAlarmActivity act){
    return new AlarmDialogClickListener(act);
  }

  @Override
  public void onClick(DialogInterface dialog, int which){
    activity.onActionChosen(dialog, which);
  }
}
