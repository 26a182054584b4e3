/*
 * Operation callback that reports results by posting small runnables to the WorkerUtil handler;
 * those tasks call back into this class's static helpers to show a toast.
 */
package com.ws.up.socket;

import com.ws.commons.crypto.WorkerUtil;
import com.ws.sdk.api.IOperationCallBack;
import com.ws.up.R;
import com.ws.up.ui.config.UiHelper;

class UpdateCallbackA implements IOperationCallBack{

  final EditAlarmActivity activity;

  UpdateCallbackA(EditAlarmActivity act){
    activity = act;
  }

  static void showUpdateSuccess(){
    UiHelper.postToastRes(R.string.alert_update_success, false);
  }

  static void showMessage(final String msg){
    UiHelper.postToast(msg, false);
  }

  @Override
  public void onFailed(String msg){
    // The failure text travels inside a new FailureMessageTask, which later calls showMessage with
    // it.
    WorkerUtil.getHandler().post(FailureMessageTask.create(msg));
  }

  @Override
  public void onSucceeded(){
    // One shared UpdateSuccessTask instance is posted each time, since it carries no per-call
    // data.
    WorkerUtil.getHandler().post(UpdateSuccessTask.getInstance());
  }
}
