/*
 * Callback2 adapter that reports state code 1 to one IdStatMachine.StateListener; call casts its
 * Object argument to that listener type, so any other object throws ClassCastException.
 */
package com.ws.up.frame.devices;

import com.ws.utils.CallbackHolder;

class ReadyStateSetter implements CallbackHolder.Callback2 {

    final IdStatMachine machine;

    ReadyStateSetter(IdStatMachine machine) {
        this.machine = machine;
    }

    public void applyReady(IdStatMachine.StateListener listener) {
        listener.onStateEntered(1);
    }

    @Override
    public void call(Object listener) {
        applyReady((IdStatMachine.StateListener) listener);
    }

}
