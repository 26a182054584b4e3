/*
 * Shared runnable with no state that, when run, shows the update-success message through
 * UpdateCallbackB.showUpdateSuccess.
 */
package com.ws.up.socket;

final class SharedTaskRunnable implements Runnable {

    private static final SharedTaskRunnable INSTANCE = new SharedTaskRunnable();

    private SharedTaskRunnable() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        UpdateCallbackB.showUpdateSuccess();
    }

}
