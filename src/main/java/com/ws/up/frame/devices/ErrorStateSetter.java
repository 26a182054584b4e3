/*
 * Callback2 adapter that reports state code 3 to one IdStatMachine.StateListener; call casts its
 * Object argument to that listener type, so any other object throws ClassCastException.
 */
package com.ws.up.frame.devices;

import com.ws.utils.CallbackHolder;

class ErrorStateSetter implements CallbackHolder.Callback2 {

    final IdStatMachine machine;

    ErrorStateSetter(IdStatMachine machine) {
        this.machine = machine;
    }

    public void applyError(IdStatMachine.StateListener listener) {
        listener.onStateEntered(3);
    }

    @Override
    public void call(Object listener) {
        applyError((IdStatMachine.StateListener) listener);
    }

}
