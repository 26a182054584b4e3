/*
 * Sends a scene command when one of the two buttons of a two-way scene device is clicked. The
 * clicked view's tag is matched against the device's two comma-separated names, and the match
 * picks a command code. That code goes into a JSON record, which is parsed into a JsonBean and
 * stored through JsonDao.
 */
package ixmebex.cn.dsns_znjj.interf;

import android.view.View;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.dao.JsonDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.jsonbeandao.JsonBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;

public class ControlTwoSceneListener implements View.OnClickListener {
    private EquipmentBean equipmentBean;
    private RoomBean roomBean;

    public ControlTwoSceneListener(EquipmentBean equipmentBean, RoomBean roomBean) {
        this.equipmentBean = equipmentBean;
        this.roomBean = roomBean;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a String. Only the part before the first "/" is compared, so the tag
        // "Hall/1" yields "Hall".
        String[] name =  ((String) v.getTag()).split("/");
        String nick = name[0];
        int mac = equipmentBean.getEQUIPMENT_SHORT_MAC();
        String equ_name = equipmentBean.getEQUIPMENT_NAME();
        // The device name must contain a comma, because names[1] is read. With the name
        // "Hall,Bed", the tag "Hall" selects 0x30, the tag "Bed" selects 0x03, and any other tag
        // does nothing.
        String[] names = equ_name.split(",");
        String nick1 = names[0];
        String nick2 = names[1];
        int roomId = equipmentBean.getROOM_ID();
        String roomName = AddFunctionUtils.getRoomName(roomBean.getROOM_NAME());
        JsonUtils jsonUtils = JsonUtils.getInstance();
        JsonDao jsonBeanDao = JsonDao.getInstance();
        if (nick.equals(nick1)){
            String json = jsonUtils.controlTwoSceneLight(roomId, roomName, equ_name, mac, 0x30);
            Gson gson = new Gson();
            JsonBean jsonBean = gson.fromJson(json, JsonBean.class);
            jsonBean.setCOMMAND(0x30);
            jsonBeanDao.insert(jsonBean);
            jsonBeanDao.update(jsonBean);
        }else if (nick.equals(nick2)){
            String json = jsonUtils.controlTwoSceneLight(roomId, roomName, equ_name, mac, 0X03);
            Gson gson = new Gson();
            JsonBean jsonBean = gson.fromJson(json, JsonBean.class);
            jsonBean.setCOMMAND(0X03);
            jsonBeanDao.insert(jsonBean);
            jsonBeanDao.update(jsonBean);
        }
    }
}
