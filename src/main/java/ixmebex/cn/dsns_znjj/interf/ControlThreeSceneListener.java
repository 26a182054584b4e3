/*
 * Saves one of three fixed commands, chosen by which of a three-part device's names matches the
 * tapped view's tag. Unlike the light listeners, it reads no current state and changes no image.
 * The first, second and third names map to 0b110000, 0b001100 and 0b000011, which set both bits of
 * that name's pair and clear all the others, and each command is built with type 38 instead of the
 * equipment's own type.
 */
package ixmebex.cn.dsns_znjj.interf;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.dao.JsonDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.jsonbeandao.JsonBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;

public class ControlThreeSceneListener implements View.OnClickListener {
    /**
     * Log tag; onClick logs the tapped name and all three names at error level before matching.
     */
    private static final String TAG = ControlThreeSceneListener.class.getSimpleName();
    private EquipmentBean equipmentBean;
    private RoomBean roomBean;

    public ControlThreeSceneListener(EquipmentBean equipmentBean, RoomBean roomBean) {
        this.equipmentBean = equipmentBean;
        this.roomBean = roomBean;
    }

    @Override
    public void onClick(View v) {
        // Preconditions: the tag must be a String, and the equipment name must split on commas
        // into at least three parts, or the cast or index throws.
        String tag = (String) v.getTag();
        //nick用于和设备名称中各灯的名称进行比较
        String nick = tag.split("/")[0];
        int mac = equipmentBean.getEQUIPMENT_SHORT_MAC();
        String equipmentName = equipmentBean.getEQUIPMENT_NAME();
        //给灯3分别起名字
        String[] nicks = equipmentName.split(",");
        String nick1 = nicks[0];
        String nick2 = nicks[1];
        String nick3 = nicks[2];
        int roomId = equipmentBean.getROOM_ID();
        String roomName = AddFunctionUtils.getRoomName(roomBean.getROOM_NAME());
        JsonUtils jsonUtils = JsonUtils.getInstance();

        JsonDao jsonBeanDao = JsonDao.getInstance();
        Log.e(TAG, "onClick nick" + nick + "*****nick1" + nick1 + "***nick2" + nick2 + "***nick3" + nick3);
        // If the tag matches none of the names, nothing is built or saved; if names repeat, the
        // earlier one wins.
        if (nick.equals(nick1)) {
            String json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000110000, 38);
            Gson gson = new Gson();
            JsonBean jsonBean = gson.fromJson(
                    json,
                    JsonBean.class);
            jsonBean.setCOMMAND(0b0000000000110000);
            // The bean is passed to insert and then to update on every tap, and the command does
            // not depend on any earlier tap.
            jsonBeanDao.insert(jsonBean);
            jsonBeanDao.update(jsonBean);
        } else if (nick.equals(nick2)) {
            String json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000001100, 38);
            Gson gson = new Gson();
            JsonBean jsonBean = gson.fromJson(
                    json,
                    JsonBean.class);
            jsonBean.setCOMMAND(0b0000000000001100);
            jsonBeanDao.insert(jsonBean);
            jsonBeanDao.update(jsonBean);
        } else if (nick.equals(nick3)) {
            String json = jsonUtils.controlThreeLight(roomId, roomName, equipmentName, mac, 0b0000000000000011, 38);
            Gson gson = new Gson();
            JsonBean jsonBean = gson.fromJson(
                    json,
                    JsonBean.class);
            jsonBean.setCOMMAND(0b0000000000000011);
            jsonBeanDao.insert(jsonBean);
            jsonBeanDao.update(jsonBean);
        }
    }
}
