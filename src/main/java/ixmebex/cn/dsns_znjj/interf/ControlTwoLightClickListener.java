/*
 * Toggles one light of a two-light switch on tap, shows the new open or closed image and saves the
 * resulting command. The tapped name from the view tag is matched against the first two
 * comma-separated parts of the equipment name. The current state comes from the command stored for
 * the short MAC, or from the equipment's on/off field when nothing is stored. Bit 0x10 holds the
 * first light's state and bit 0x01 the second's. The tapped light's bit is flipped and bit 0x20 or
 * 0x02 is set beside it, the other light's bit is copied, and bits 0x08 and 0x04 stay clear. Only
 * for equipment type 2 is the command saved through JsonDao and the image for key 2 shown.
 */
package ixmebex.cn.dsns_znjj.interf;

import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.dao.JsonDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.jsonbeandao.JsonBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.DeviceImageResours;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;

import java.util.HashMap;

/**
 * 控制二联灯的监听类
 */
public class ControlTwoLightClickListener implements View.OnClickListener {
    /**
     * Device whose name, short MAC, room ID, type and fallback state are read fresh on each click.
     */
    private EquipmentBean equipmentBean;
    private RoomBean roomBean;

    public ControlTwoLightClickListener(EquipmentBean equipmentBean, RoomBean roomBean) {
        this.equipmentBean = equipmentBean;
        this.roomBean = roomBean;
    }

    /**
     * Preconditions: the view must be an ImageView with a String tag, and the equipment name needs
     * at least two comma-separated parts; any further parts are ignored.
     */
    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        //nick用于和设备名称中各灯的名称进行比较
        String nick = tag.split("/")[0];
        String equipmentName = equipmentBean.getEQUIPMENT_NAME();
        //给灯2分别起名字
        String[] nicks = equipmentName.split(",");
        String nick1 = nicks[0];
        String nick2 = nicks[1];
        int onoff = equipmentBean.getEQUIPMENT_ONOFF();
        int roomId = equipmentBean.getROOM_ID();
        String roomName = AddFunctionUtils.getRoomName(roomBean.getROOM_NAME());
        JsonUtils jsonUtils = JsonUtils.getInstance();

        JsonDao jsonBeanDao = JsonDao.getInstance();
        Integer mac = equipmentBean.getEQUIPMENT_SHORT_MAC();
        //根据mac地址去查数据库，若数据库有数据，则以数据库的onoff为主，若没有则以equipmentbean的onoff
        JsonBean jsonBeans = jsonBeanDao.query(mac);
        // A stored command takes priority over the equipment field, so taps build on the last
        // saved command; the bits 0x20 and 0x02 that saved commands carry are never tested.
        onoff = jsonBeans == null ? onoff : jsonBeans.getCOMMAND();

        // These stay null when the tag matches neither name, so nothing is shown or saved.
        String json = null;
        JsonBean jsonBean = null;
        Gson gson = new Gson();
        Integer deviceOpen = null, deviceClose = null;
        // The four cases of each branch cover every combination of bits 0x10 and 0x01 and cannot
        // overlap, so their order does not matter. Example: state 0x10 (first on, second off)
        // gives 0b100000 = 0x20: 0x10 is cleared, 0x01 is copied as zero, and the closed image is
        // chosen.
        if (nick.equals(nick1)) {
            if ((onoff & 0x0000000000000010) != 0 && (onoff & 0x0000000000000001) == 0) {
                json = jsonUtils.controlTwoLight(roomId, roomName, equipmentName, mac, 0b0000000000100000, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000100000);
                HashMap<Integer, Integer> map = DeviceImageResours.MapDeviceClose();
                deviceClose = map.get(2);
            } else if ((onoff & 0x0000000000000010) == 0 && (onoff & 0x0000000000000001) == 0) {
                json = jsonUtils.controlTwoLight(roomId, roomName, equipmentName, mac, 0b0000000000110000, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000110000);
                HashMap<Integer, Integer> map = DeviceImageResours.MapDeviceOpen();
                deviceOpen = map.get(2);
            } else if ((onoff & 0x0000000000000010) != 0 && (onoff & 0x0000000000000001) != 0) {
                json = jsonUtils.controlTwoLight(roomId, roomName, equipmentName, mac, 0b0000000000100001, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000100001);
                HashMap<Integer, Integer> map = DeviceImageResours.MapDeviceClose();
                deviceClose = map.get(2);
            } else if ((onoff & 0x0000000000000010) == 0 && (onoff & 0x0000000000000001) != 0) {
                json = jsonUtils.controlTwoLight(roomId, roomName, equipmentName, mac, 0b0000000000110001, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000110001);
                HashMap<Integer, Integer> map = DeviceImageResours.MapDeviceOpen();
                deviceOpen = map.get(2);
            }
        } else if (nick.equals(nick2)) {
            if ((onoff & 0x0000000000000010) != 0 && (onoff & 0x0000000000000001) == 0) {
                json = jsonUtils.controlTwoLight(roomId, roomName, equipmentName, mac, 0b0000000000010011, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000010011);
                HashMap<Integer, Integer> map = DeviceImageResours.MapDeviceOpen();
                deviceOpen = map.get(2);
            } else if ((onoff & 0x0000000000000010) != 0 && (onoff & 0x0000000000000001) != 0) {
                json = jsonUtils.controlTwoLight(roomId, roomName, equipmentName, mac, 0b0000000000010010, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000010010);
                HashMap<Integer, Integer> map = DeviceImageResours.MapDeviceClose();
                deviceClose = map.get(2);
            } else if ((onoff & 0x0000000000000010) == 0 && (onoff & 0x0000000000000001) == 0) {
                json = jsonUtils.controlTwoLight(roomId, roomName, equipmentName, mac, 0b0000000000000011, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000000011);
                HashMap<Integer, Integer> map = DeviceImageResours.MapDeviceOpen();
                deviceOpen = map.get(2);
            } else if ((onoff & 0x0000000000000010) == 0 && (onoff & 0x0000000000000001) != 0) {
                json = jsonUtils.controlTwoLight(roomId, roomName, equipmentName, mac, 0b0000000000000010, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000000010);
                HashMap<Integer, Integer> map = DeviceImageResours.MapDeviceClose();
                deviceClose = map.get(2);
            }
        }
        // Only equipment type 2 gets the image change and the save; for other types the built
        // command is dropped.
        if (equipmentBean.getEQUIPMENT_TYPE() == 2) {
            if (deviceClose != null) {
                ((ImageView) v).setImageResource(deviceClose);
                if (jsonBean != null) {
                    // Both calls receive the same bean, insert first; the open case below saves
                    // the same way.
                    jsonBeanDao.insert(jsonBean);
                    jsonBeanDao.update(jsonBean);
                }
            } else if (deviceOpen != null) {
                ((ImageView) v).setImageResource(deviceOpen);
                if (jsonBean != null) {
                    jsonBeanDao.insert(jsonBean);
                    jsonBeanDao.update(jsonBean);
                }
            }
        }
    }
}
