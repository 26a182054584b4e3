/*
 * Builds in-memory placeholder objects of the types SBRoom, SBDevice, SBSceneInfo and SBRemindInfo
 * without any storage or network access. Each static method creates new instances on every call,
 * so callers can modify the results without affecting later calls. The room ID passed in ties the
 * generated devices to a room. The device-map method and the default-device method both produce a
 * single add-device entry for that room.
 */
package ixmebex.cn.dsns_znjj.utils;

import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.devicemanager.SBDeviceInfo;
import com.callator.smart360.assistant.devicemanager.SBRemindInfo;
import com.callator.smart360.assistant.smarthome.SBRoom;
import com.callator.smart360.assistant.smarthome.SBSceneInfo;

import ixmebex.cn.dsns_znjj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该类用来模拟数据，实现 智能家居 与当前页面的适配
 */
public class AdapterDataUtils {

    /**
     * 获取初始化 SmartRoomList
     * @param roomName
     * @param roomID
     * @return
     */
    public static List<SBRoom> getInitSmartRoomList(String roomName,String roomID){
        // The list holds exactly one room, built by getDefaultRoom.
        List<SBRoom> roomList = new ArrayList<>();
        //添加默认房间
        SBRoom defaultRoom = getDefaultRoom(roomName,roomID);
        roomList.add(defaultRoom);
        return roomList;
    }

    /**
     * 获取初始化 SmartDevMap
     * @param roomID
     * @return
     */
    public static Map<String, List<SBDevice>> getInitSmartDevMap(String roomID){
        // The map has a single key, roomID, whose list holds only the add-device entry, built the
        // same way as in getDefaultRoomDevs.
        Map<String, List<SBDevice>> smartDevMap = new HashMap<>();
        List<SBDevice> defultDevList = new ArrayList<>();
        //增加设备添加图标
        SBDevice addDev = new SBDevice();
        addDev.mRoomID = roomID;
        SBDeviceInfo addDevInfo = new SBDeviceInfo();
        // The entry has an empty ID and name and type "0"; its image is the add icon.
        addDevInfo.mDevID = "";
        addDevInfo.mDevName = "";
        addDevInfo.mDevType = "0";
        addDev.mDevInfo = addDevInfo;
        addDev.mDevImg = R.drawable.ba_main_smart_icon_add;
        defultDevList.add(addDev);
        smartDevMap.put(roomID,defultDevList);
        return smartDevMap;
    }

    /**
     * 设置默认 智能房间
     * @param roomName 房间名称
     * @return
     */
    public static SBRoom getDefaultRoom(String roomName,String roomID){
        SBRoom defaultRoom = new SBRoom();
        //设置房间ID
        defaultRoom.mRoomId = roomID;
        // 设置默认房间
        defaultRoom.mRoomName = roomName;
        return defaultRoom;
    }


    /**
     * 获取进入智能房间 默认设备
     * @param roomID
     * @return
     */
    public static List<SBDevice> getDefaultRoomDevs(String roomID){
        // Returns the same single-entry list that getInitSmartDevMap stores under the room ID,
        // without the map.
        List<SBDevice> defultDevList = new ArrayList<>();
        //增加设备添加图标
        SBDevice addDev = new SBDevice();
        addDev.mRoomID = roomID;
        SBDeviceInfo addDevInfo = new SBDeviceInfo();
        addDevInfo.mDevID = "";
        addDevInfo.mDevName = "";
        addDevInfo.mDevType = "0";
        addDev.mDevInfo = addDevInfo;
        addDev.mDevImg = R.drawable.ba_main_smart_icon_add;
        defultDevList.add(addDev);
        return defultDevList;
    }

    /**
     * 获取红外卫星设备
     * @param roomID
     * @return
     */
    public static SBDevice getRedSatellite(String roomID){
        SBDevice redSatellite = new SBDevice();
        redSatellite.mRoomID = roomID;
        SBDeviceInfo redSateInfo = new SBDeviceInfo();
        // The ID and names are fixed values, so every call yields an identical infrared device
        // apart from the room ID.
        redSateInfo.mDevID = "123";
        redSateInfo.mDevName = "红卫星";
        redSateInfo.mDevType = "红卫星";
        redSateInfo.mType = "infrared";
        redSatellite.mDevInfo = redSateInfo;
        redSatellite.mDevImg = R.drawable.ba_main_smart_icon_satellite;
        return redSatellite;
    }

    /**
     * 获取虚拟的场景模式
     * @return
     */
    public static List<SBSceneInfo> getSceneModelList(){
        // Four scenes are added with only mSceneName set. sceneInfo is reassigned to a new object
        // before each add, so the list entries are distinct.
        List<SBSceneInfo> sceneList = new ArrayList<>();
        SBSceneInfo sceneInfo = new SBSceneInfo();
        sceneInfo.mSceneName = "起床模式";
        sceneList.add(sceneInfo);

        sceneInfo = new SBSceneInfo();
        sceneInfo.mSceneName = "睡觉模式";
        sceneList.add(sceneInfo);

        sceneInfo = new SBSceneInfo();
        sceneInfo.mSceneName = "回家模式";
        sceneList.add(sceneInfo);

        sceneInfo = new SBSceneInfo();
        sceneInfo.mSceneName = "离家模式";
        sceneList.add(sceneInfo);
        return sceneList;
    }

    /**
     * 获取提醒事项列表
     */
    public static ArrayList<SBRemindInfo> getRemindList(){
        ArrayList<SBRemindInfo> remindList = new ArrayList<>();
        // Builds five reminders whose IDs and execute times run from "0" to "4". Only i = 2 and i
        // = 4 are marked executed, and none is overdue.
        for (int i=0;i<5;i++){
            SBRemindInfo remindInfo = new SBRemindInfo();
            remindInfo.mEventContent = "喊我吃饭";
            remindInfo.mEventId = i+"";
            remindInfo.mEventType = "";
            remindInfo.mExecuteTime = i+"";
            if (i == 2||i == 4){
                remindInfo.mIsExecute = true;
            }else{
                remindInfo.mIsExecute = false;
            }
            remindInfo.mIsOverDue = false;
            remindList.add(remindInfo);
        }
        return remindList;
    }
}
