/*
 * Runnable the task pool runs for ControllerImpl.setPlugValue; it only calls sendPlugValue, which
 * wraps the value in a non-query PlugContext.
 */
package com.ws.sdk.impl;

final class SetPlugValueTask implements Runnable {

    private final ControllerImpl controller;
    private final int plugValue;

    /**
     * Private, so instances come only from create.
     */
    private SetPlugValueTask(ControllerImpl controller, int plugValue) {
        this.controller = controller;
        this.plugValue = plugValue;
    }

    public static Runnable create(ControllerImpl controller, int plugValue) {
        return new SetPlugValueTask(controller, plugValue);
    }

    @Override
    public void run() {
        controller.sendPlugValue(plugValue);
    }
}
