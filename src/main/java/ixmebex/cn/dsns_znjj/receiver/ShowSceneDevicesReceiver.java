/*
 * Fills a RecyclerView with one scene's devices grouped by room. Each broadcast runs getShow,
 * which maps every RoomDao room id to an empty list. It then walks the scene's SceneDevicesBean
 * rows and adds each row's equipment to its room's list, or for TYPE 16 the IRDevicesBean named by
 * the row's IRID. Rooms that stay empty are removed, and a new SceneDevicesAdapter replaces the
 * old one. Nothing is drawn when no scene was given or the scene has no device rows.
 */
package ixmebex.cn.dsns_znjj.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;

import ixmebex.cn.dsns_znjj.adapter.SceneDevicesAdapter;
import ixmebex.cn.dsns_znjj.bean.DevicesInterfaceBean;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.IRDevicesDao;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.SceneDevicesDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao.SceneDevicesBean;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShowSceneDevicesReceiver extends BroadcastReceiver {
    private RecyclerView lv_equipment;
    private Context mContext;
    private SceneBean sceneBean;
    /**
     * Assigned on every getShow call from the IRDevicesDao singleton before any use.
     */
    private IRDevicesDao irDevicesBeanDao;

    public ShowSceneDevicesReceiver() {
    }

    public ShowSceneDevicesReceiver(Context mContext, RecyclerView lv_equipment, SceneBean
            sceneBean) {
        this();
        this.mContext = mContext;
        this.lv_equipment = lv_equipment;
        this.sceneBean = sceneBean;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        getShow();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void getShow() {
        //初始化
        irDevicesBeanDao = IRDevicesDao.getInstance();
        // ArrayMap keeps room ids as keys. Rooms are added in RoomDao order, and the list per room
        // keeps the scene row order.
        ArrayMap<Integer, ArrayList<DevicesInterfaceBean>> equipmentBeanMaps = new ArrayMap<>();
        RoomDao roomBeanDao = RoomDao.getInstance();
        List<RoomBean> roomBeans = roomBeanDao.queryAll();
        assert roomBeans != null;
        for (RoomBean roomBean : roomBeans) {
            equipmentBeanMaps.put(roomBean.getROOM_ID(), new ArrayList<>());
        }
        // The loops below index roomBeans by this count, which matches the room count as long as
        // room ids are distinct.
        int size = equipmentBeanMaps.size();
        EquipmentDao equipmentBeanDao = EquipmentDao.getInstance();
        if (sceneBean != null) {
            SceneDevicesDao sceneDevicesBeanDao = SceneDevicesDao.getInstance();
            List<SceneDevicesBean> sceneDevicesBeans = sceneDevicesBeanDao.query(sceneBean
                    .getSCENE_ID());
            if (sceneDevicesBeans != null) {
                for (SceneDevicesBean sceneDevicesBean : sceneDevicesBeans) {
                    int equipmentShortMac = sceneDevicesBean.getEQUIPMENT_SHORT_MAC();
                    EquipmentBean equipmentBean = equipmentBeanDao.query(equipmentShortMac);
                    // Equipment missing from EquipmentDao, or with EQUIPMENT_TYPE 33, 52 or 38, is
                    // left out of the scene list.
                    if (equipmentBean != null && equipmentBean.getEQUIPMENT_TYPE() != 33
                            && equipmentBean.getEQUIPMENT_TYPE() != 52 &&
                            equipmentBean.getEQUIPMENT_TYPE() != 38) {
                        for (int i = 0; i < size; i++) {
                            // Linear search for the device's room. A device whose room id is not
                            // in RoomDao matches nothing and is dropped.
                            if (Objects.equals(equipmentBean.getROOM_ID(), roomBeans.get(i)
                                    .getROOM_ID())) {
                                ArrayList<DevicesInterfaceBean> beanArrayList = equipmentBeanMaps
                                        .get(roomBeans.get(i).getROOM_ID());
                                if (beanArrayList != null) {
                                    // A TYPE 16 row stands for an IR device, found through the
                                    // row's own IRID. One piece of equipment can therefore add
                                    // several IR entries, and rows whose IR device no longer
                                    // exists add nothing.
                                    if(equipmentBean.getTYPE()==16) {
                                        int IRID = sceneDevicesBean.getIRID();
                                        IRDevicesBean irDevicesBean = irDevicesBeanDao.query
                                                (IRID);
                                        if(irDevicesBean!=null)
                                        beanArrayList.add(irDevicesBean);
                                    }else{
                                        beanArrayList.add(equipmentBean);
                                    }
                                }
                            }
                        }
                    }
                }
                // Empty rooms are pruned only after every row is placed, so the adapter sees only
                // rooms that hold devices. Iterating roomBeans rather than the map makes removal
                // during the loop harmless.
                for (int i = 0; i < size; i++) {
                    ArrayList<DevicesInterfaceBean> equipmentBeans = equipmentBeanMaps
                            .get(roomBeans.get
                                    (i).getROOM_ID());
                    if (equipmentBeans != null && equipmentBeans.size() == 0) {
                        equipmentBeanMaps.remove(roomBeans.get(i).getROOM_ID());
                    }
                }
                // The adapter gets the grouped map and also the scene's full row list.
                SceneDevicesAdapter sceneDevicesAdapter = new SceneDevicesAdapter
                        (equipmentBeanMaps, mContext, sceneDevicesBeans);
                // When rows are already on screen, the old adapter is detached and its views
                // removed before the new one is attached.
                if (lv_equipment.getChildCount() != 0) {
                    lv_equipment.setAdapter(null);
                    lv_equipment.removeAllViews();
                }
                lv_equipment.setAdapter(sceneDevicesAdapter);
            }
        }
    }
}
