/*
 * Handles a tap on a room's add-infrared-device control: it reads the room id from the tapped
 * view's tag and asks EquipmentDao for that room's infrared hub records. It opens
 * InfraredTypeChoiceActivity only when exactly one hub is found and that hub reports online.
 * Before opening, it saves the room id, the hub's short MAC and the room's index in the
 * comma-separated "rooms" preference through SPUtils, where the next screen can read them. Every
 * other case ends in a toast.
 */
package ixmebex.cn.dsns_znjj.interf;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import ixmebex.cn.dsns_znjj.activity.InfraredTypeChoiceActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.fragment.EquipmentFragment;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.List;
import java.util.Objects;

public class AddHWDevicesClickListener implements View.OnClickListener {
    private Context context;
    private EquipmentFragment mEquipmentFragment;

    public AddHWDevicesClickListener(Context context, EquipmentFragment equipmentFragment) {
        this.context = context;
        this.mEquipmentFragment=equipmentFragment;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onClick(View v) {
        // The view's tag must hold an Integer room id, which the cast unboxes.
        final int roomId = (int) v.getTag();
        List<EquipmentBean> equipmentBeans = EquipmentDao.getInstance().queryIrDevices(roomId, 16);
        // Zero hubs and more than one hub both fall through to the same "configure first" toast.
        if (equipmentBeans != null && equipmentBeans.size() == 1) {
            final EquipmentBean equipmentBean = equipmentBeans.get(0);
            if (1 == equipmentBean.getEQUIPMENT_ONLINEOFFLINE()) {
                int mac = equipmentBean.getEQUIPMENT_SHORT_MAC();
                SPUtils.put(Smart360Application.instance, "IRROOMID", roomId);
                SPUtils.put(Smart360Application.instance, "IRMAC", mac);
                String rooms = SPUtils.getString(Smart360Application.instance, "rooms");
                if (!TextUtils.isEmpty(rooms)) {
                    String[] split = rooms.split(",");
                    // Linear search for the room's position; with rooms "3,7,9" and roomId 7,
                    // irposition becomes 1. If the room is not in the list, irposition keeps
                    // whatever value was stored before.
                    for (int i = 0; i < split.length; i++) {
                        if (Objects.equals(roomId, Integer.valueOf(split[i]))) {
                            SPUtils.put(Smart360Application.instance, "irposition", i);
                            break;
                        }
                    }
                }

                Commonutils.startActivity(context, InfraredTypeChoiceActivity.class);
            }else {
                Commonutils.showToast(Smart360Application.instance, "红卫星离线,请检查");
            }
        } else {
            Commonutils.showToast(Smart360Application.instance, "请先配置红卫星");
        }
    }
}
