/*
 * Opens SmartPowerPlugActivity for a plug tile. It passes the equipment's full MAC under "mac",
 * the room id under "roomid", and the room name after AddFunctionUtils.getRoomName. It sends no
 * command itself and ignores which view was tapped.
 */
package ixmebex.cn.dsns_znjj.interf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import ixmebex.cn.dsns_znjj.activity.SmartPowerPlugActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;

/**
 * 控制插槽的点击事件
 */
public class ControlSlotClickListener implements View.OnClickListener {
    private EquipmentBean equipmentBean;
    private RoomBean roomBean;
    private Context mContext;

    public ControlSlotClickListener(EquipmentBean equipmentBean, RoomBean roomBean, Context mContext) {
        this.equipmentBean = equipmentBean;
        this.roomBean = roomBean;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View v) {
            String roomName = roomBean.getROOM_NAME();
            roomName = AddFunctionUtils.getRoomName(roomName);
            // The application context only resolves the target class; mContext is what actually
            // starts the activity.
            Intent intent = new Intent(Smart360Application.getInstance(), SmartPowerPlugActivity.class);
            intent.putExtra("mac", equipmentBean.get_MAC());
            intent.putExtra("roomid", roomBean.getROOM_ID());
            intent.putExtra("roomName", roomName);
            mContext.startActivity(intent);
    }
}
