/*
 * Runnable with no state, kept as one shared instance, that shows the update-success toast through
 * EditCountdownSecondOperationCallback.showUpdateSuccess when run.
 */
package com.ws.up.socket;

final class SecondUpdateSuccessRunnable implements Runnable {

    private static final SecondUpdateSuccessRunnable INSTANCE = new SecondUpdateSuccessRunnable();

    private SecondUpdateSuccessRunnable() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        EditCountdownSecondOperationCallback.showUpdateSuccess();
    }

}
