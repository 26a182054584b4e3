/*
 * Toggles a single-channel light on tap. The current state comes from the last JsonBean stored for
 * the device's short MAC, or from the equipment's on/off value if none is stored, and bit 0x04
 * decides the direction. A set bit builds a close command and stores COMMAND 0x08; a clear bit
 * builds an open command and stores 0x0C, which has bit 0x04 set, so successive taps alternate.
 * The image and the stored record change only for equipment TYPE 1.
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
 *控制一路灯的点击事件
 */
public class ControlOneLightClickListener implements View.OnClickListener{
    private EquipmentBean equipmentBean;
    private RoomBean roomBean;

    public ControlOneLightClickListener( EquipmentBean equipmentBean ,RoomBean roomBean) {
        this.equipmentBean = equipmentBean;
        this.roomBean=roomBean;
    }

    @Override
    public void onClick(View v) {
        int command = equipmentBean.getEQUIPMENT_ONOFF(); // 控制的命令
        final int roomId = equipmentBean.getROOM_ID();
        String roomName = roomBean.getROOM_NAME();
        roomName=AddFunctionUtils.getRoomName(roomName);
        String json;
        final JsonUtils jsonUtils = JsonUtils.getInstance();
        final JsonDao jsonBeanDao = JsonDao.getInstance();
        // A stored record takes precedence over the bean's on/off field, so the toggle follows the
        // last command this listener saved.
        JsonBean jsonBeans = jsonBeanDao.query(equipmentBean.getEQUIPMENT_SHORT_MAC());
        if (jsonBeans != null) {
            command = jsonBeans.getCOMMAND();
        }
        JsonBean jsonBean = null;

        Gson gson = new Gson();
        Integer integer = null;
        // For example, 0x0C & 0x04 = 4, which is nonzero, so the light closes; 0x08 & 0x04 = 0, so
        // it opens.
        if ((command & 0x04) != 0) {
            json = jsonUtils.closeOneLight(roomId,roomName,equipmentBean.getEQUIPMENT_NAME(),equipmentBean.getEQUIPMENT_SHORT_MAC(), equipmentBean.getTYPE());
            jsonBean = gson.fromJson(json,JsonBean.class);
            jsonBean.setCOMMAND(0x08);
            HashMap<Integer, Integer> deviceClose = DeviceImageResours.MapDeviceClose();
            integer = deviceClose.get(1);
        } else {
            json = jsonUtils.openOneLight(roomId, roomName, equipmentBean.getEQUIPMENT_NAME(),equipmentBean.getEQUIPMENT_SHORT_MAC(),equipmentBean.getEQUIPMENT_TYPE());
            jsonBean = gson.fromJson(json,JsonBean.class);
            jsonBean.setCOMMAND(0x0C);
            HashMap<Integer, Integer> mapDeviceOpen = DeviceImageResours.MapDeviceOpen();
            integer = mapDeviceOpen.get(1);
        }
        if (1 == (equipmentBean.getTYPE())) {
            ((ImageView) v).setImageResource(integer);
            if (jsonBean != null) {
                jsonBeanDao.insert(jsonBean);
                jsonBeanDao.update(jsonBean);
            }
        }
    }
}
