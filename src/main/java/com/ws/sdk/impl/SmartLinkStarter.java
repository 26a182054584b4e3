/*
 * Runs as SmartLinkScanner's repeating task. The compare-and-set on running starts the Elian smart
 * connection with the stored SSID and password only when none is active, and every run queues
 * SmartLinkStopper with 6000L.
 */
package com.ws.sdk.impl;

import com.ws.utils.TaskPool;

class SmartLinkStarter implements Runnable {
    final SmartLinkScanner scanner;

    SmartLinkStarter(SmartLinkScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        if (this.scanner.running.compareAndSet(false, true)) {
            this.scanner.smartConnection.InitSmartConnection(null, 0, 1);
            this.scanner.smartConnection.StartSmartConnection(this.scanner.ssid, this.scanner.password, "", (byte) 9);
        }
        TaskPool.DefTaskPool().PushTask(this.scanner.stopTask, 6000L);
    }
}
