/*
 * Handles the outcome of a light stop request. A zero result clears the light's pending flag. The
 * connection is closed whenever disconnectAfter is set, whatever the result.
 */
package com.ws.up.frame.devices.slaves;

import com.ws.up.base.comm.CommConnection;

class LightStopCallback extends StandardSlave.SlaveCallback {
    final X_Light light;
    final boolean disconnectAfter;
    final CommConnection connection;

    LightStopCallback(X_Light light, boolean disconnectAfter, CommConnection connection) {
        this.light = light;
        this.disconnectAfter = disconnectAfter;
        this.connection = connection;
    }

    @Override
    public void onResult(int result) {
        if (result == 0)
            // Clear the light's flag on success
            light.pending = false;
        // If disconnectAfter flag up -> we should disconnect
        if (disconnectAfter)
            connection.DisConn();
    }
}
