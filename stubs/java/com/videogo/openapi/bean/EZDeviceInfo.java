// Stand-in for the EZVIZ (videogo) EZOpenSDK camera SDK: one camera of the account's device list
// (serial, name, online status 1/2, number of channels). Added for EZCameraActivity.
package com.videogo.openapi.bean;

public class EZDeviceInfo {
    private final String deviceSerial;
    private final String deviceName;
    private final int status;
    private final int cameraNum;

    public EZDeviceInfo(String deviceSerial, String deviceName, int status, int cameraNum) {
        this.deviceSerial = deviceSerial;
        this.deviceName = deviceName;
        this.status = status;
        this.cameraNum = cameraNum;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /** 1 online, 2 offline. */
    public int getStatus() {
        return status;
    }

    public int getCameraNum() {
        return cameraNum;
    }
}
