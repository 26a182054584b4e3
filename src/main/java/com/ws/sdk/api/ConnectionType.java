package com.ws.sdk.api;

/**
 * Transport selector used when listing, scanning and querying devices.
 */
public enum ConnectionType {
    BLE,       //低功耗蓝牙 Bluetooth Low Energy
    UDP,
    ALL,
    NONE
}
