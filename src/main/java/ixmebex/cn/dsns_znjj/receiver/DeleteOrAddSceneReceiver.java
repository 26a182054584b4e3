/*
 * Keeps a scene's device list in a RecyclerView in step with broadcasts. For the
 * "deleteoraddscene" action it decodes a JSON payload, finds the row for the equipment's room and,
 * if that row is on screen, drops the matching devices from that room's list and redraws only that
 * row. When the adapter, its room ids, the row's view holder or its grid is missing, or the room's
 * list ends up empty, it calls setShow instead. Every other action also calls setShow. setShow
 * rebuilds the room-to-devices map from the DAOs for the scene whose name is stored under
 * "DELETE_EQUIPMENT_FROM_SCENE" and installs a new adapter.
 */
package ixmebex.cn.dsns_znjj.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.widget.GridLayout;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.adapter.SceneDevicesAdapter;
import ixmebex.cn.dsns_znjj.bean.DeleteDevicesFromSceneBean;
import ixmebex.cn.dsns_znjj.bean.DevicesInterfaceBean;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.IRDevicesDao;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.SceneDao;
import ixmebex.cn.dsns_znjj.dao.SceneDevicesDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao.SceneDevicesBean;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class DeleteOrAddSceneReceiver extends BroadcastReceiver {
    /**
     * Only the two-argument constructor sets mContext and lv_equipment, and setShow reads both, so
     * the receiver has to be built with that constructor.
     */
    private Context mContext;
    /**
     * Fetched again on each setShow call and used there to turn a scene row's IRID into an
     * IRDevicesBean.
     */
    private IRDevicesDao irDevicesBeanDao;
    private RecyclerView lv_equipment;

    public DeleteOrAddSceneReceiver() {
    }

    public DeleteOrAddSceneReceiver(Context context, RecyclerView lv_equipment) {
        this();
        this.mContext = context;
        this.lv_equipment = lv_equipment;
    }

    @Override
    @SuppressLint("NewApi")
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "deleteoraddscene":
                Gson gson = new Gson();
                String sceneJson = intent.getStringExtra("deleteoraddscene");
                DeleteDevicesFromSceneBean addOrDeleteScene = gson.fromJson(sceneJson, DeleteDevicesFromSceneBean.class);
                // Equipment that is not in the local database has no room to match, so the
                // broadcast is ignored and nothing is redrawn.
                EquipmentBean query = EquipmentDao.getInstance().query(addOrDeleteScene.getMAC());
                if (query == null)
                    return;
                SceneDevicesAdapter sceneDevicesAdapter = (SceneDevicesAdapter) lv_equipment.getAdapter();
                if (sceneDevicesAdapter == null) {
                    setShow();
                    return;
                }
                // Adapter position i is taken to hold the room roomIds.get(i), so the index found
                // in the loop is also used as the view holder position.
                List<Integer> roomIds = sceneDevicesAdapter.getRoomIds();
                if (roomIds == null || roomIds.size() == 0) {
                    setShow();
                    return;
                }
                // If no row matches the equipment's room, the loop ends and the broadcast changes
                // nothing.
                for (int i = 0; i < roomIds.size(); i++) {
                    // Objects.equals compares the boxed Integer ids by value rather than by
                    // reference.
                    if (Objects.equals(roomIds.get(i), query.get_ROOMID())) {
                        // findViewHolderForAdapterPosition gives null for a row that is not laid
                        // out, for example one scrolled off screen; the whole list is then
                        // rebuilt.
                        SceneDevicesAdapter.EquipmentViewHolder childViewHolder = (SceneDevicesAdapter.EquipmentViewHolder) lv_equipment.findViewHolderForAdapterPosition(i);
                        if (childViewHolder == null) {
                            setShow();
                            return;
                        }
                        GridLayout equipmentGl = childViewHolder.getEquipmentGl();
                        if (equipmentGl == null) {
                            setShow();
                            return;
                        }
                        ArrayMap<Integer, ArrayList<DevicesInterfaceBean>> equipmentBeanMaps = sceneDevicesAdapter.getEquipmentBeanMaps();
                        ArrayList<DevicesInterfaceBean> equipmentBeans = equipmentBeanMaps.get(query.get_ROOMID());
                        // An explicit Iterator lets entries be removed during the walk without a
                        // ConcurrentModificationException.
                        Iterator<DevicesInterfaceBean> iterator = equipmentBeans.iterator();
                        while (iterator.hasNext()) {
                            DevicesInterfaceBean devicesInterfaceBean = iterator.next();
                            // An entry is removed only when both its MAC and its IR id equal the
                            // broadcast's, so other IR devices on the same equipment stay.
                            if (addOrDeleteScene.getMAC() == devicesInterfaceBean.get_MAC()) {
                                if (addOrDeleteScene.getIRID() == devicesInterfaceBean.getIrid()) {
                                    iterator.remove();
                                }
                            }
                        }
                        // If devices remain, the grid is cleared and refilled from the trimmed
                        // list. An emptied room triggers a full rebuild instead, and that rebuild
                        // drops rooms with no devices.
                        if (equipmentBeans.size() != 0) {
                            equipmentGl.removeAllViews();
                            sceneDevicesAdapter.showOurDevices(childViewHolder, equipmentBeans,query.getROOM_ID());
                        } else {
                            setShow();
                        }
                        return;
                    }
                }
                break;
            default:
                setShow();
                break;

        }
    }

    /**
     * 按照房间显示显示界面
     */
    private void setShow() {
        irDevicesBeanDao = IRDevicesDao.getInstance();
        // Each room first gets an empty list keyed by ROOM_ID, so devices can be placed into their
        // room's list below.
        ArrayMap<Integer, ArrayList<DevicesInterfaceBean>> equipmentBeanMaps = new ArrayMap<>();
        RoomDao roomBeanDao = RoomDao.getInstance();
        List<RoomBean> roomBeen = roomBeanDao.queryAll();
        if (roomBeen != null) {
            for (RoomBean roomBean : roomBeen
                    ) {
                ArrayList<DevicesInterfaceBean> equipmentBeans = new ArrayList<>();
                equipmentBeanMaps.put(roomBean.getROOM_ID(), equipmentBeans);
            }
        }

        // Both loops below visit the room ids that are keys of equipmentBeanMaps.
        EquipmentDao equipmentBeanDao = EquipmentDao.getInstance();
        SceneDao sceneBeanDao = SceneDao.getInstance();
        // If no scene has the saved name, or the scene has no device rows, the method returns
        // early and leaves the current adapter in place.
        String storeSceneName = SPUtils.getString(mContext, "DELETE_EQUIPMENT_FROM_SCENE");
        SceneBean query = sceneBeanDao.query(storeSceneName);
        if (query == null) {
            return;
        }
        SceneDevicesDao sceneDevicesBeanDao = SceneDevicesDao.getInstance();
        List<SceneDevicesBean> sceneDevicesBeen = sceneDevicesBeanDao.query(query.getSCENE_ID().intValue());
        if (sceneDevicesBeen == null) {
            return;
        }
        for (SceneDevicesBean sceneDevicesBean : sceneDevicesBeen
                ) {
            int equipment_short_mac = sceneDevicesBean.getEQUIPMENT_SHORT_MAC();
            // Scene rows point to their equipment by short MAC. Rows whose equipment is no longer
            // in the database are skipped.
            EquipmentBean equipmentBean = equipmentBeanDao.query(equipment_short_mac);
            if (equipmentBean != null) {
                if (equipmentBean.getEQUIPMENT_TYPE() == 0X21 || equipmentBean.getEQUIPMENT_TYPE() == 0X34) {
                    continue;
                }
                for (int i : equipmentBeanMaps.keySet()) {//添加房间里的设备
                    if (equipmentBean.getROOM_ID() == i) {
                        ArrayList<DevicesInterfaceBean> equipmentBeans = equipmentBeanMaps.get(i);
                        if (equipmentBeans != null) {
                            // For TYPE 0X10 the entry added is the IRDevicesBean for this scene
                            // row's IRID. One equipment can therefore add several entries: two
                            // rows with the same short MAC and IRIDs 3 and 5 give two IR beans in
                            // that room.
                            if (equipmentBean.getTYPE() == 0X10) {//添加红外
                                int irid = sceneDevicesBean.getIRID();
                                IRDevicesBean irDevicesBean = irDevicesBeanDao.query(irid);
                                if (irDevicesBean != null) {
                                    equipmentBeans.add(irDevicesBean);
                                }
                            } else {//添加其他设备
                                equipmentBeans.add(equipmentBean);
                            }
                        }
                    }
                }
            }
        }
        // The keys are copied first, because removing from the ArrayMap while walking its live
        // keySet would break the iteration.
        for (int i : new ArrayList<>(equipmentBeanMaps.keySet())) {//清理没有设备的房间
            ArrayList<DevicesInterfaceBean> equipmentBeans = equipmentBeanMaps.get(i);
            if (equipmentBeans != null && equipmentBeans.size() == 0)
                equipmentBeanMaps.remove(i);
        }
        SceneDevicesAdapter sceneDevicesAdapter = new SceneDevicesAdapter(equipmentBeanMaps, mContext, sceneDevicesBeen);
        // When rows are already shown, the old adapter is detached and its child views are removed
        // before the new adapter is set.
        if (lv_equipment.getChildCount() != 0) {
            lv_equipment.setAdapter(null);
            lv_equipment.removeAllViews();
        }
        lv_equipment.setAdapter(sceneDevicesAdapter);
    }
}
