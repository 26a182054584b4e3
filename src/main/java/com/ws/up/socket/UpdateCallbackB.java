/*
 * Operation callback that answers a failure by posting a TextTaskRunnable built from the message,
 * and a success by posting the SharedTaskRunnable instance, both to the WorkerUtil handler.
 */
package com.ws.up.socket;

import com.ws.commons.crypto.WorkerUtil;
import com.ws.sdk.api.IOperationCallBack;
import com.ws.up.R;
import com.ws.up.ui.config.UiHelper;

class UpdateCallbackB implements IOperationCallBack{

  final EditAlarmActivity activity;

  UpdateCallbackB(EditAlarmActivity act){
    activity = act;
  }

  /**
   * Both static helpers show text through UiHelper with only a string resource or message, needing
   * no View or Context.
   */
  static void showUpdateSuccess(){
    UiHelper.postToastRes(R.string.alert_update_success, false);
  }

  static void showMessage(final String msg){
    UiHelper.postToast(msg, false);
  }

  @Override
  public void onFailed(String msg){
    WorkerUtil.getHandler().post(TextTaskRunnable.create(msg));
  }

  @Override
  public void onSucceeded(){
    WorkerUtil.getHandler().post(SharedTaskRunnable.getInstance());
  }
}
