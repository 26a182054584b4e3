/*
 * Serializable record for one box: its identity, default and online flags, Wi-Fi settings, and the
 * users and networks attached to it. BoxEntity keeps a list of these and matches entries to the
 * selected box by comparing mSn.
 */
package com.callator.smart360.assistant.devicemanager;

import com.ws.up.frame.UniId;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The String fields start as empty strings rather than null, so comparisons such as
 * temp.mSn.equals(...) in BoxEntity work on a freshly built instance.
 */
public class SBBoxInfo implements Serializable {

    /**
     * Fixed so that serialized instances keep their stream identity. The two lists hold SBUserInfo
     * and SBWifiInfo, and both of those are Serializable.
     */
    private static final long serialVersionUID = 8749449813357149421L;
    /**盒子SN*/
    public String mSn = "";
    /**盒子名*/
    public String mName = "";
    /**盒子mac*/
    public String mMac = "";
    /**盒子版本*/
    public String mLevel = "";
    /**是否为默认设备*/
    public boolean mIsDefaultDevice = false;
    /**是否在线*/
    public boolean mIsOnline = false;
    /**wifi名称*/
    public String mSsid = "";
    /**wifi加密方式*/
    public String mEncryptType = "";
    /**盒子环境*/
    public String mEnvironment = "";
    /**用户信息*/
    public ArrayList<SBUserInfo> mUserInfo;
    /**在线网络*/
    public ArrayList<SBWifiInfo> mWifiInfo;
    public boolean isSmartSocket = false;
    public UniId uniId;

    /**
     * The nested lists are printed through their own toString, so each element's representation
     * appears inline.
     */
    @Override
    public String toString() {
        return "SBBoxInfo{" +
                "mSn='" + mSn + '\'' +
                ", mName='" + mName + '\'' +
                ", mMac='" + mMac + '\'' +
                ", mLevel='" + mLevel + '\'' +
                ", mIsDefaultDevice=" + mIsDefaultDevice +
                ", mIsOnline=" + mIsOnline +
                ", mSsid='" + mSsid + '\'' +
                ", mEncryptType='" + mEncryptType + '\'' +
                ", mEnvironment='" + mEnvironment + '\'' +
                ", mUserInfo=" + mUserInfo +
                ", mWifiInfo=" + mWifiInfo +
                ", isSmartSocket=" + isSmartSocket +
                ", uniId=" + uniId +
                '}';
    }
}
