/*
 * Shared runnable with no state posted by EditCountdownOperationCallback.onSucceeded; running it
 * shows the update-success toast.
 */
package com.ws.up.socket;

final class UpdateSuccessRunnable implements Runnable {

    private static final UpdateSuccessRunnable INSTANCE = new UpdateSuccessRunnable();

    private UpdateSuccessRunnable() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        EditCountdownOperationCallback.showUpdateSuccess();
    }

}
