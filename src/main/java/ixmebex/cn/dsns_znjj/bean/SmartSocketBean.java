package ixmebex.cn.dsns_znjj.bean;

import java.io.Serializable;

/**
 * 智能插座: the "Device" of SmartSocketSendPkg and the deviceInfo of the reply packages
 * (sent and parsed with Gson by SmartSocketDao).
 */
public class SmartSocketBean implements Serializable {
    private String deviceId;
    private String deviceType;
    private String name;
    private String firmwareVer;
    private String appConfig;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFirmwareVer(String firmwareVer) {
        this.firmwareVer = firmwareVer;
    }

    public String getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(String appConfig) {
        this.appConfig = appConfig;
    }
}
