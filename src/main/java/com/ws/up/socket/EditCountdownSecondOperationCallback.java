/*
 * Operation callback for EditCountdownActivity built like EditCountdownOperationCallback: a
 * failure posts a SecondFailedMessageRunnable with the message and a success posts the shared
 * SecondUpdateSuccessRunnable to the WorkerUtil handler, and each runnable then calls this class's
 * static toast helpers.
 */
package com.ws.up.socket;

import com.ws.commons.crypto.WorkerUtil;
import com.ws.sdk.api.IOperationCallBack;
import com.ws.up.R;
import com.ws.up.ui.config.UiHelper;

class EditCountdownSecondOperationCallback implements IOperationCallBack {

    final EditCountdownActivity activity;

    EditCountdownSecondOperationCallback(final EditCountdownActivity activity) {
        this.activity = activity;
    }

    static void showUpdateSuccess() {
        UiHelper.postToastRes(R.string.alert_update_success, false);
    }

    /**
     * Shows the failure text exactly as the SDK gave it.
     */
    static void showMessage(final String input) {
        UiHelper.postToast(input, false);
    }

    @Override
    public void onFailed(final String input) {
        WorkerUtil.getHandler().post(SecondFailedMessageRunnable.create(input));
    }

    @Override
    public void onSucceeded() {
        WorkerUtil.getHandler().post(SecondUpdateSuccessRunnable.getInstance());
    }

}
