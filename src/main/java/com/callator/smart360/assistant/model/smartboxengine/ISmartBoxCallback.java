/*
 * Declares the callbacks for the box itself: binding and unbinding, listing boxes, online and
 * offline changes, device parameters and WLAN, version query and update, Wi-Fi info, the default
 * device and reminder memos. Each method returns an int. onOnOffLine and onVersionLow are the only
 * ones without a chip argument.
 */
package com.callator.smart360.assistant.model.smartboxengine;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.assistant.devicemanager.SBRemindInfo;
import com.callator.smart360.assistant.devicemanager.SBVersionInfo;
import com.callator.smart360.assistant.devicemanager.SBWifiInfo;

import java.util.ArrayList;
import java.util.List;

public interface ISmartBoxCallback {
    public int onBindDone(long chip, String boxId);
    public int onUnbindDone(long chip, String boxId);
    /**
     * onBoxList takes a List, while the other list results in this interface take an ArrayList.
     */
    public int onBoxList(long chip, List<SBBoxInfo> box);
    public int onOnOffLine(SBBoxInfo box);
    /**
     * Success is reported here as a String flag, not a boolean, as it also is in onSetDeviceWlan
     * and the memo callbacks.
     */
    public int onSetDeviceParam(long chip, String successFlag);
    public int onAssistantOnlineDone(long chip, String boxId);
    public int onAssistantOfflineDone(long chip, String boxId);
    public int onGetVersionInfoDone(long chip, SBVersionInfo smartBoxVersionInfo);
    public int onUpdateVersionDone(long chip);
    public int onVersionLow();
    public int onGetDeviceWifiInfo(long chip, ArrayList<SBWifiInfo> sbWifiInfo);
    public int onSetDefaultDevice(long chip, String defaultImei);
    public int onSetDeviceWlan(long chip, String successFlag);
    public int onGetAllRemindMemos(long chip, ArrayList<SBRemindInfo> allMemoList);
    public int onUpdateRemindMemo(long chip, String flag);
    public int onDeleteRemindMemo(long chip, String flag);
}
