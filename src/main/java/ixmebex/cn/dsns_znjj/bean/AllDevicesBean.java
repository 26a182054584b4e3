/*
 * Collects, under one PID, lists of rooms, scene devices, scene models, controllable equipment, IR
 * devices and socket devices, each typed by a bean from the dao packages or by SocketDevice. It is
 * a plain holder. Each list starts null and is stored and returned by reference, so the caller
 * owns the list and any later change to it shows through the getter.
 */
package ixmebex.cn.dsns_znjj.bean;

import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao.SceneDevicesBean;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;

import java.util.List;

public class AllDevicesBean {
    private List<RoomBean> RoomList;
    /**
     * Scene devices and scene models are kept as separate lists, and nothing here links an entry
     * in one to an entry in the other.
     */
    private List<SceneDevicesBean> SenceDeviceList;
    private List<SceneBean> SenceModelList;
    private List<EquipmentBean> DeviceCtrlList;
    private int PID;
    private List<IRDevicesBean> IRDevices;
    /**
     * SocketDevice has no import, so it resolves to a type in this same package.
     */
    private List<SocketDevice> SocketDevices;

    public List<RoomBean> getRoomList() {
        return RoomList;
    }

    public void setRoomList(List<RoomBean> RoomList) {
        this.RoomList = RoomList;
    }

    public List<SceneDevicesBean> getSenceDeviceList() {
        return SenceDeviceList;
    }

    public void setSenceDeviceList(List<SceneDevicesBean> SenceDeviceList) {
        this.SenceDeviceList = SenceDeviceList;
    }

    public List<SceneBean> getSenceModelList() {
        return SenceModelList;
    }

    public void setSenceModelList(List<SceneBean> SenceModelList) {
        this.SenceModelList = SenceModelList;
    }

    public List<EquipmentBean> getDeviceCtrlList() {
        return DeviceCtrlList;
    }

    public void setDeviceCtrlList(List<EquipmentBean> DeviceCtrlList) {
        this.DeviceCtrlList = DeviceCtrlList;
    }

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public List<IRDevicesBean> getIRDevices() {
        return IRDevices;
    }

    public void setIRDevices(List<IRDevicesBean> IRDevices) {
        this.IRDevices = IRDevices;
    }

    public List<SocketDevice> getSocketDevices() {
        return SocketDevices;
    }

    /**
     * The parameter is lower-case, so the bare SocketDevices on the left can only mean the field
     * and needs no this qualifier.
     */
    public void setSocketDevices(List<SocketDevice> socketDevices) {
        SocketDevices = socketDevices;
    }
}
