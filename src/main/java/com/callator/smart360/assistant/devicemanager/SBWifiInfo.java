/*
 * Serializable Wi-Fi entry, SSID and encryption type, listed in SBBoxInfo.mWifiInfo.
 */
package com.callator.smart360.assistant.devicemanager;

import java.io.Serializable;

public class SBWifiInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String mSsid = "";
    public String mEncryptType = "";

}
