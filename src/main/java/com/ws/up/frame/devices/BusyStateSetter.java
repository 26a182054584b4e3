/*
 * Callback2 adapter that reports state code 2 to one IdStatMachine.StateListener; call casts its
 * Object argument to that listener type, so any other object throws ClassCastException.
 */
package com.ws.up.frame.devices;

import com.ws.utils.CallbackHolder;

class BusyStateSetter implements CallbackHolder.Callback2 {

    final IdStatMachine machine;

    BusyStateSetter(IdStatMachine machine) {
        this.machine = machine;
    }

    public void applyBusy(IdStatMachine.StateListener listener) {
        listener.onStateEntered(2);
    }

    @Override
    public void call(Object listener) {
        applyBusy((IdStatMachine.StateListener) listener);
    }

}
