/*
 * Runnable holding one message; running it shows the text through UpdateCallbackB.showMessage.
 */
package com.ws.up.socket;

final class TextTaskRunnable implements Runnable {

    private final String input;

    private TextTaskRunnable(final String input) {
        this.input = input;
    }

    public static Runnable create(final String input) {
        return new TextTaskRunnable(input);
    }

    @Override
    public void run() {
        UpdateCallbackB.showMessage(input);
    }

}
