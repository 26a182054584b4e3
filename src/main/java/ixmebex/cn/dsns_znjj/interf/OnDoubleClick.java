/*
 * Handles a double click on an equipment tile. The tile shows the chuanglianzanting drawable, then
 * JsonUtils.controlCurtains builds a JSON command from the equipment's room id, room name, name
 * and short MAC with code 12. That JSON is parsed into a JsonBean and written through JsonDao.
 */
package ixmebex.cn.dsns_znjj.interf;

import android.view.View;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.dao.JsonDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.jsonbeandao.JsonBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.view.EquipmentLayout;

public class OnDoubleClick implements EquipmentLayout.OnDoubleClickListener{

    private EquipmentBean equipmentBean;
    private RoomBean roomBean;

    public OnDoubleClick(EquipmentBean equipmentBean, RoomBean roomBean) {
        this.equipmentBean = equipmentBean;
        this.roomBean = roomBean;
    }

    @Override
    public void onDoubleClick(View view) {

        int mac = equipmentBean.getEQUIPMENT_SHORT_MAC();
        String name = equipmentBean.getEQUIPMENT_NAME();
        String roomName = roomBean.getROOM_NAME();
        int roomId = equipmentBean.getROOM_ID();
        JsonUtils utils = JsonUtils.getInstance();
        JsonDao dao = JsonDao.getInstance();

        // The clicked view must be an EquipmentLayout, or the cast throws.
        EquipmentLayout layout= (EquipmentLayout) view;
        layout.setImage(R.drawable.chuanglianzanting);
        String json = utils.controlCurtains(roomId,roomName,name,mac,12);
        Gson gson = new Gson();
        JsonBean jsonBean = gson.fromJson(json,JsonBean.class);
        // COMMAND is set to 12 after parsing, the same code passed to controlCurtains, so the
        // saved bean carries it whatever the JSON held.
        jsonBean.setCOMMAND(12);
        dao.insert(jsonBean);
        dao.update(jsonBean);
    }
}
