/*
 * Runnable holding one failure message; running it shows that text through
 * EditCountdownOperationCallback.showMessage, and it is created in that callback's onFailed.
 */
package com.ws.up.socket;

final class FailedMessageRunnable implements Runnable {

    private final String message;

    private FailedMessageRunnable(final String message) {
        this.message = message;
    }

    public static Runnable create(final String message) {
        return new FailedMessageRunnable(message);
    }

    @Override
    public void run() {
        EditCountdownOperationCallback.showMessage(message);
    }

}
