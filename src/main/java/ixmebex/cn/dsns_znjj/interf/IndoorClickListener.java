/*
 * Handles a tap on a temperature-humidity device. It looks up stored readings for the device's
 * short MAC under the current user and gateway names. If there are none, it only shows a toast and
 * sends nothing. Otherwise it opens the indoor temperature-humidity screen with the device bean
 * and then sends a JSON request over the shared connection.
 */
package ixmebex.cn.dsns_znjj.interf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import ixmebex.cn.dsns_znjj.activity.IndoorTemAndHumActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.MagnetDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.magnetbeandao.MagnetAndTimeBean;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.util.List;

import org.json.JSONObject;

/**
 * 温湿度设备点击事件
 */
public class IndoorClickListener implements View.OnClickListener {    private EquipmentBean equipmentBean;
    private Context context;

    public IndoorClickListener(EquipmentBean equipmentBean, Context context) {
        this.equipmentBean = equipmentBean;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Index 0 goes to the query as the user name and index 1 as the gateway name.
        String[] messageUsernameAndGateAwayName = AddFunctionUtils.getMessageUsernameAndGateAwayName();
        List<MagnetAndTimeBean> magnetAndTimeBeans = MagnetDao.getInstance().queryAllByMac(equipmentBean.getEQUIPMENT_SHORT_MAC(), messageUsernameAndGateAwayName[0], messageUsernameAndGateAwayName[1]);
        if (magnetAndTimeBeans == null || magnetAndTimeBeans.size() == 0) {
            Commonutils.showToast(Smart360Application.instance,"暂未获取到该温湿度信息");
            return;
        }
        Intent intent = new Intent(context, IndoorTemAndHumActivity.class);
        //传递当前温度实体对象
        intent.putExtra("Scene_Equipment_MAC", equipmentBean);
        context.startActivity(intent);
        // The request is sent only after the activity has started, so a failure while building or
        // sending it is just printed and the screen stays open.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("PID",40);
            jsonObject.put("AIR_MESSAGE", "getmessage");
            jsonObject.put("ROOM_ID",equipmentBean.getROOM_ID());
            ConnectionManager.getInstance().send(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
