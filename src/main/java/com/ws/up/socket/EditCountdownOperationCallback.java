/*
 * Operation callback for EditCountdownActivity that turns each SDK result into a toast: onFailed
 * posts a FailedMessageRunnable carrying the failure text and onSucceeded posts the shared
 * UpdateSuccessRunnable to the WorkerUtil handler, and those runnables call back into the two
 * static helpers here.
 */
package com.ws.up.socket;

import com.ws.commons.crypto.WorkerUtil;
import com.ws.sdk.api.IOperationCallBack;
import com.ws.up.R;
import com.ws.up.ui.config.UiHelper;

class EditCountdownOperationCallback implements IOperationCallBack {

    final EditCountdownActivity activity;

    EditCountdownOperationCallback(final EditCountdownActivity activity) {
        this.activity = activity;
    }

    /**
     * Reached through UpdateSuccessRunnable rather than called directly from onSucceeded.
     */
    static void showUpdateSuccess() {
        UiHelper.postToastRes(R.string.alert_update_success, false);
    }

    static void showMessage(final String input) {
        UiHelper.postToast(input, false);
    }

    @Override
    public void onFailed(final String s) {
        WorkerUtil.getHandler().post(FailedMessageRunnable.create(s));
    }

    @Override
    public void onSucceeded() {
        WorkerUtil.getHandler().post(UpdateSuccessRunnable.getInstance());
    }

}
