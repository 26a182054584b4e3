/*
 * Runnable holding one failure message; when run it shows the text through
 * EditCountdownSecondOperationCallback.showMessage, and that callback's onFailed creates it.
 */
package com.ws.up.socket;

final class SecondFailedMessageRunnable implements Runnable {

    private final String message;

    private SecondFailedMessageRunnable(final String message) {
        this.message = message;
    }

    public static Runnable create(final String message) {
        return new SecondFailedMessageRunnable(message);
    }

    @Override
    public void run() {
        EditCountdownSecondOperationCallback.showMessage(message);
    }

}
