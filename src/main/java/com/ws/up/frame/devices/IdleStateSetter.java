/*
 * Callback2 adapter that reports state code 0 to one IdStatMachine.StateListener; call casts its
 * Object argument to that listener type, so any other object throws ClassCastException.
 */
package com.ws.up.frame.devices;

import com.ws.utils.CallbackHolder;

class IdleStateSetter implements CallbackHolder.Callback2 {

    final IdStatMachine machine;

    IdleStateSetter(IdStatMachine machine) {
        this.machine = machine;
    }

    public void applyIdle(IdStatMachine.StateListener listener) {
        listener.onStateEntered(0);
    }

    @Override
    public void call(Object listener) {
        applyIdle((IdStatMachine.StateListener) listener);
    }

}
