/*
 * Declares the callback contract for appliance and smart-home results: registering and
 * unregistering devices by several means, brand accounts, rooms, scene modes, study commands and
 * step-by-step infrared model matching. Every method takes a long chip value as its first argument
 * and returns an int, and every list result arrives as an ArrayList. The interface has no default
 * methods, so an implementer must supply all of them.
 */
package com.callator.smart360.assistant.model.smartboxengine;

import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.devicemanager.SBDeviceInfo;
import com.callator.smart360.assistant.smarthome.SBBrandAccountInfo;
import com.callator.smart360.assistant.smarthome.SBProFunction;
import com.callator.smart360.assistant.smarthome.SBRoom;
import com.callator.smart360.assistant.smarthome.SBSceneInfo;

import java.util.ArrayList;

public interface ISBApplianceCallback {
    public int onRegisterWifiDone(long chip, String devId);
    public int onRegisterInfraredDone(long chip, SBDevice device);
    public int onRegisterRfDone(long chip, SBDevice device);
    public int onRegisterRedstarDone(long chip);
    public int onUnRegisterDone(long chip, String devId);
    /**
     * This is the only appliance result that carries a boolean more flag beside its list.
     */
    public int onGetUnregDevDone(long chip, ArrayList<SBDeviceInfo> devList, boolean more);
    public int onGetSpecBrandInfo(long chip, SBBrandAccountInfo brandInfo);
    public int onGetRegedBrandInfo(long chip, ArrayList<SBBrandAccountInfo> brandList);
    public int onSetBrandAccountDone(long chip);
    public int onAddRoomDone(long chip);
    public int onRemoveRoomDone(long chip);
    public int onGetSpecDeviceListDone(long chip, ArrayList<SBDeviceInfo> devList);
    public int onGetDeviceListDone(long chip, ArrayList<SBDeviceInfo> devList);
    public int onGetRoomListDone(long chip, ArrayList<SBRoom> roomList);
    /**
     * Room and device lists arrive together in one call, as they also do in onUpdateDevice and
     * onUpdateRoom.
     */
    public int onQueryRoomDone(long chip, ArrayList<SBRoom> roomList, ArrayList<SBDevice> devList);
    public int onSetSceneMode(long chip, ArrayList<SBSceneInfo> sceneInfo);
    public int onQuerySceneMode(long chip, ArrayList<SBSceneInfo> sceneInfo);
    public int onProStudy(long chip, String type, String cmd);
    public int onSetProStudyResult(long chip);
    public int onGetProStudyResult(long chip, ArrayList<SBProFunction> funcList);
    public int onUpdateDevice(long chip, ArrayList<SBRoom> roomList, ArrayList<SBDevice> devList);
    public int onUpdateRoom(long chip, ArrayList<SBRoom> roomList, ArrayList<SBDevice> devList);
    public int onGetControlCmdDone(long chip, ArrayList<String> cmdList);
    public int onSetDevPlugDone(long chip);
    public int onChangeDevRoomDone(long chip);
    public int onRenameRoomDone(long chip);
    public int onInfraredBoxDownlaodRst(long chip);
    public int onInfraredConfig(long chip);
    public int onSetNormalChannelDone(long chip);
    public int onInfraredModelSearch(long chip, ArrayList<String> xmlList);
    public int onInfraredModelConfirm(long chip);
    /**
     * The start and step callbacks share one signature of model name, match index and match sum,
     * so the same fields reach the handler in both cases.
     */
    public int onInfraredStartExactMatch(long chip, String modelName, int matchIndex, int matchSum);
    public int onInfraredExactMatch(long chip, String modelName, int matchIndex, int matchSum);
    /**
     * Unlike the two methods above, this one reports a boolean outcome and two model names, the
     * current one and the next one, along with a new index and the same matchSum count.
     */
    public int onInfraredExactMatchWrongRight(long chip, boolean matchResult, String modelName, String nextModelName, int newIndex, int matchSum);
    public int onInfraredGetBrand(long chip, ArrayList<String> brandList);
}
