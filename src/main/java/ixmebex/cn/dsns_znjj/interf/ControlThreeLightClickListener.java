/*
 * Toggles one light of a three-light switch when its image is tapped, shows the new open or closed
 * image and saves the resulting command. The click handler takes the tapped light's name from the
 * view tag and matches it against the three comma-separated names in the equipment name. It reads
 * the current state from the command stored for the device's short MAC, or from the equipment's
 * on/off field when nothing is stored. One of eight cases, picked by bits 0x10, 0x04 and 0x01 of
 * that state, builds a command in which only the tapped light is flipped. That command is built as
 * JSON through JsonUtils, parsed back into a JsonBean and, for equipment type 3 only, saved
 * through JsonDao while the view shows the matching image.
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
 * 控制三联灯的监听类
 */
public class ControlThreeLightClickListener implements View.OnClickListener {
    /**
     * Device whose name, short MAC, room ID, type and fallback on/off state feed each click; the
     * getters are called inside onClick, so every tap reads the bean's current values.
     */
    private EquipmentBean equipmentBean;
    /**
     * Room whose name goes through AddFunctionUtils.getRoomName into the JSON for every command.
     */
    private RoomBean roomBean;

    /**
     * Binds the listener to one device and its room; nothing is read or sent until a click.
     */
    public ControlThreeLightClickListener(EquipmentBean equipmentBean, RoomBean roomBean) {
        this.equipmentBean = equipmentBean;
        this.roomBean = roomBean;
    }

    /**
     * Preconditions: the view must be an ImageView whose tag is a String, and the equipment name
     * must split on commas into at least three parts, or the cast or the array index throws.
     */
    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        //nick用于和设备名称中各灯的名称进行比较
        String nick = tag.split("/")[0];
        // The short MAC keys both the stored-command lookup and the JSON built below.
        int mac = equipmentBean.getEQUIPMENT_SHORT_MAC();
        String equipmentName = equipmentBean.getEQUIPMENT_NAME();
        //给灯3分别起名字
        String[] nicks = equipmentName.split(",");
        // Names are compared with equals in order, so if two parts are equal the earlier one wins;
        // a tag matching both the first and second name always takes the first branch.
        String nick1 = nicks[0];
        String nick2 = nicks[1];
        String nick3 = nicks[2];
        // Fallback state; only bits 0x10, 0x04 and 0x01 are tested below, one per light in name
        // order.
        int onoff = equipmentBean.getEQUIPMENT_ONOFF();
        int roomId = equipmentBean.getROOM_ID();
        String roomName = AddFunctionUtils.getRoomName(roomBean.getROOM_NAME());
        JsonUtils jsonUtils = JsonUtils.getInstance();

        JsonDao jsonBeanDao = JsonDao.getInstance();

        //根据mac地址去查数据库，若数据库有数据，则以数据库的onoff为主，若没有则以equipmentbean的onoff
        JsonBean jsonBeans = jsonBeanDao.query(mac);
        // A stored command takes priority over the equipment field, so each tap builds on the last
        // command saved here. Commands saved by this listener also carry bit 0x20, 0x08 or 0x02
        // for the light last tapped; the tests below ignore those bits.
        onoff = jsonBeans == null ? onoff : jsonBeans.getCOMMAND();

        // json and jsonBean stay null when the tag matches none of the three names; then no image
        // is set and nothing is saved.
        String json = null;
        JsonBean jsonBean = null;
        // A matching branch sets exactly one of these: deviceClose when the tapped light ends up
        // off, deviceOpen when it ends up on.
        Integer deviceOpen = null, deviceClose = null;
        Gson gson = new Gson();
        // First light tapped: bit 0x10 is flipped and bit 0x20 is set in the command, while bits
        // 0x04 and 0x01 are copied unchanged. The eight cases cover every combination of the three
        // tested bits, so one of them always matches.
        if (nick.equals(nick1)) {
            // Example: state 0x15 (all three on) matches here and gives 0b100101 = 0x25, with 0x20
            // set for the tapped light, 0x10 cleared to turn it off, and 0x04 and 0x01 kept, so
            // the closed image is chosen.
            if ((onoff & 0x10) != 0 && (onoff & 0x0000000000000004) != 0 && (onoff & 0x0000000000000001) != 0) {
                // The same command goes into the JSON text and, two steps later, into the parsed
                // bean's COMMAND, so the saved value equals the one built here.
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000100101, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000100101);
                // Both image maps are read with key 3; if that key has no entry the result is
                // null, and the click changes neither the image nor the stored command.
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceClose();
                deviceClose = map1.get(3);
            } else if ((onoff & 0x10) == 0 && (onoff & 0x0000000000000004) != 0 && (onoff & 0x0000000000000001) != 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000110101, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000110101);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceOpen();
                deviceOpen = map1.get(3);
            } else if ((onoff & 0x10) == 0 && (onoff & 0x0000000000000004) == 0 && (onoff & 0x0000000000000001) != 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000110001, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000110001);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceOpen();
                deviceOpen = map1.get(3);
            } else if ((onoff & 0x10) != 0 && (onoff & 0x0000000000000004) == 0 && (onoff & 0x0000000000000001) != 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000100001, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000100001);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceClose();
                deviceClose = map1.get(3);
            } else if ((onoff & 0x10) != 0 && (onoff & 0x0000000000000004) == 0 && (onoff & 0x0000000000000001) == 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000100000, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000100000);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceClose();
                deviceClose = map1.get(3);
            } else if ((onoff & 0x10) == 0 && (onoff & 0x0000000000000004) == 0 && (onoff & 0x0000000000000001) == 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000110000, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000110000);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceOpen();
                deviceOpen = map1.get(3);
            } else if ((onoff & 0x10) == 0 && (onoff & 0x0000000000000004) != 0 && (onoff & 0x0000000000000001) == 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000110100, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000110100);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceOpen();
                deviceOpen = map1.get(3);
            } else if ((onoff & 0x10) != 0 && (onoff & 0x0000000000000004) != 0 && (onoff & 0x0000000000000001) == 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000100100, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000100100);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceClose();
                deviceClose = map1.get(3);
            }

        } else if (nick.equals(nick2)) {
            if ((onoff & 0x10) != 0 && (onoff & 0x0000000000000004) != 0 && (onoff & 0x0000000000000001) != 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000011001, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000011001);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceClose();
                deviceClose = map1.get(3);
            } else if ((onoff & 0x10) == 0 && (onoff & 0x0000000000000004) != 0 && (onoff & 0x0000000000000001) != 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000001001, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000001001);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceClose();
                deviceClose = map1.get(3);
            } else if ((onoff & 0x10) == 0 && (onoff & 0x0000000000000004) == 0 && (onoff & 0x0000000000000001) != 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000001101, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000001101);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceOpen();
                deviceOpen = map1.get(3);
            } else if ((onoff & 0x10) != 0 && (onoff & 0x0000000000000004) == 0 && (onoff & 0x0000000000000001) != 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000011101, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000011101);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceOpen();
                deviceOpen = map1.get(3);
            } else if ((onoff & 0x10) != 0 && (onoff & 0x0000000000000004) == 0 && (onoff & 0x0000000000000001) == 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000011100, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000011100);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceOpen();
                deviceOpen = map1.get(3);
            } else if ((onoff & 0x10) == 0 && (onoff & 0x0000000000000004) == 0 && (onoff & 0x0000000000000001) == 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000001100, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000001100);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceOpen();
                deviceOpen = map1.get(3);
            } else if ((onoff & 0x10) == 0 && (onoff & 0x0000000000000004) != 0 && (onoff & 0x0000000000000001) == 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000001000, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000001000);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceClose();
                deviceClose = map1.get(3);
            } else if ((onoff & 0x10) != 0 && (onoff & 0x0000000000000004) != 0 && (onoff & 0x0000000000000001) == 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000011000, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000011000);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceClose();
                deviceClose = map1.get(3);
            }
        } else if (nick.equals(nick3)) {
            if ((onoff & 0x10) != 0 && (onoff & 0x0000000000000004) != 0 && (onoff & 0x0000000000000001) != 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000010110, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000010110);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceClose();
                deviceClose = map1.get(3);
            } else if ((onoff & 0x10) == 0 && (onoff & 0x0000000000000004) != 0 && (onoff & 0x0000000000000001) != 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000000110, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000000110);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceClose();
                deviceClose = map1.get(3);
            } else if ((onoff & 0x10) == 0 && (onoff & 0x0000000000000004) == 0 && (onoff & 0x0000000000000001) != 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000000010, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000000010);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceClose();
                deviceClose = map1.get(3);
            } else if ((onoff & 0x10) != 0 && (onoff & 0x0000000000000004) == 0 && (onoff & 0x0000000000000001) != 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000010010, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000010010);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceClose();
                deviceClose = map1.get(3);
            } else if ((onoff & 0x10) != 0 && (onoff & 0x0000000000000004) == 0 && (onoff & 0x0000000000000001) == 0) {
                // Example: state 0x10 (only the first on) gives 0b010011 = 0x13; 0x10 is kept and
                // 0x01 turns on.
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000010011, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000010011);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceOpen();
                deviceOpen = map1.get(3);
            } else if ((onoff & 0x10) == 0 && (onoff & 0x0000000000000004) == 0 && (onoff & 0x0000000000000001) == 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000000011, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000000011);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceOpen();
                deviceOpen = map1.get(3);
            } else if ((onoff & 0x10) == 0 && (onoff & 0x0000000000000004) != 0 && (onoff & 0x0000000000000001) == 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000000111, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000000111);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceOpen();
                deviceOpen = map1.get(3);
            } else if ((onoff & 0x10) != 0 && (onoff & 0x0000000000000004) != 0 && (onoff & 0x0000000000000001) == 0) {
                json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000010111, equipmentBean.getEQUIPMENT_TYPE());
                jsonBean = gson.fromJson(
                        json,
                        JsonBean.class);
                jsonBean.setCOMMAND(0b0000000000010111);
                HashMap<Integer, Integer> map1 = DeviceImageResours.MapDeviceOpen();
                deviceOpen = map1.get(3);
            }
        }
        // The image change and the save happen only for equipment type 3; for any other type the
        // command is still built, but the view keeps its image and nothing is stored. At most one
        // of deviceClose and deviceOpen is non-null, so the order of these checks does not matter.
        if (deviceClose != null && equipmentBean.getEQUIPMENT_TYPE() == 3) {
            ((ImageView) v).setImageResource(deviceClose);
            if (jsonBean != null) {
                // Both calls receive the same bean, insert first; the saved COMMAND is what the
                // MAC lookup at the start of the next click prefers over the equipment field.
                jsonBeanDao.insert(jsonBean);
                jsonBeanDao.update(jsonBean);
            }
        } else if (deviceOpen != null && equipmentBean.getEQUIPMENT_TYPE() == 3) {
            ((ImageView) v).setImageResource(deviceOpen);
            // Same saving as in the close case; only the image differs.
            if (jsonBean != null) {
                jsonBeanDao.insert(jsonBean);
                jsonBeanDao.update(jsonBean);
            }
        }
    }
}
