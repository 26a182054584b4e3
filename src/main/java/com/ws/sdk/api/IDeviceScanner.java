/*
 * Starts and stops device scans and smart-link setup for a network's SSID and BSSID.
 */
package com.ws.sdk.api;

public interface IDeviceScanner {
    void startScan(ConnectionType type, int duration, OnNewDeviceScannedListener newDevListener);
    void stopScan();
    void startSmartLink(String ssid, String bssid);
    void stopSmartLink();
}
