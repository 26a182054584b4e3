/*
 * Stops the smart connection only if running was true, and clears the flag so the next
 * SmartLinkStarter run can start it again.
 */
package com.ws.sdk.impl;

class SmartLinkStopper implements Runnable {
    final SmartLinkScanner scanner;

    SmartLinkStopper(SmartLinkScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        if (this.scanner.running.compareAndSet(true, false)) {
            this.scanner.smartConnection.StopSmartConnection();
        }
    }
}
