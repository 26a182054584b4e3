/*
 * Handles broadcasts about infrared devices being deleted or modified, in one of two roles chosen
 * by the constructor. Built with an Activity, it only checks whether the deleted device is the one
 * whose IRID was saved under "IRDevicesBean" when its control screen opened, and if so offers to
 * close the activity. Built with the room list, it removes the matching tile from the row's grid,
 * or from the adapter's per-room map when the row is off screen. A modification is handled as that
 * removal followed by an "addirdevices" broadcast with operation "app_our", which
 * AddIrDevicesReceiver turns into a tile in the new room.
 */
package ixmebex.cn.dsns_znjj.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.GridLayout;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.adapter.EquipmentAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.DevicesInterfaceBean;
import ixmebex.cn.dsns_znjj.bean.GetIRDevicesAddStatusBean;
import ixmebex.cn.dsns_znjj.bean.GetIRDevicesDeleteStatusBean;
import ixmebex.cn.dsns_znjj.bean.GetIRDevicesModifyStatusBean;
import ixmebex.cn.dsns_znjj.dao.IRDevicesDao;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.EquipmentLayout;

import java.util.ArrayList;
import java.util.List;

public class DeleteIRDevicesReceiver extends BroadcastReceiver {

    /**
     * When non-null, onReceive takes the dialog path and returns without touching the list.
     */
    private Activity mActivity;
    /**
     * Set only by the RecyclerView constructor, and dereferenced by the list-handling path.
     */
    private RecyclerView lv_equipment;

    public DeleteIRDevicesReceiver() {
    }

    public DeleteIRDevicesReceiver(Activity mActivity) {
        super();
        this.mActivity = mActivity;
    }

    public DeleteIRDevicesReceiver(RecyclerView lv_equipment) {
        super();
        this.lv_equipment = lv_equipment;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        Gson gson = new Gson();
        //意味他已经进入控制页面
        if (mActivity != null) {
            // This is the IRID saved by the tile click listeners when a control screen was opened.
            int controlledIrId = SPUtils.getInt(Smart360Application.instance, "IRDevicesBean");
            // In this role the "DELETEIRDEVICES" extra is read whatever the action is.
            String deleteJson = intent.getStringExtra("DELETEIRDEVICES");
            GetIRDevicesDeleteStatusBean getIRDevicesDeleteStatusBean = gson.fromJson(deleteJson, GetIRDevicesDeleteStatusBean.class);
            if (controlledIrId == getIRDevicesDeleteStatusBean.getIRID()) {
                //刚刚删除的就是所控制的设备，提示是否退出
                AddFunctionUtils.getAlertDialog(mActivity, () -> mActivity.finish(), "您所控制的红外设备已经被删除，是否退出");
            }
            return;
        }
        String action = intent.getAction();
        if (action.equals("DELETEIRDEVICES")) {
            String deleteJson = intent.getStringExtra("DELETEIRDEVICES");
            GetIRDevicesDeleteStatusBean getIRDevicesDeleteStatusBean = gson.fromJson(deleteJson, GetIRDevicesDeleteStatusBean.class);
            // deleteIr returns the number of children left in the row's grid, or 0 when the row is
            // off screen or the room is unknown. Only a result of exactly 1 sends
            // "ModifyRoomEquipment".
            int deleteIr = deleteIr(context, getIRDevicesDeleteStatusBean.getROOMID(), getIRDevicesDeleteStatusBean.getTYPE(), getIRDevicesDeleteStatusBean.getIRID());
            if (deleteIr == 1) {
                Intent addIntent = new Intent();
                addIntent.setAction("ModifyRoomEquipment");
                LocalBroadcastManager.getInstance(Smart360Application.instance).sendBroadcast(addIntent);
            }
        } else if (action.equals("MODIFYIRDEVICES")) {
            Commonutils.showToast(context, "红外设备修改成功");
            //这里相当于一种更新(先删除一个，再新建一个)
            String modifyJson = intent.getStringExtra("MODIFYIRDEVICES");
            GetIRDevicesModifyStatusBean getIRDevicesModifyStatusBean = gson.fromJson(modifyJson, GetIRDevicesModifyStatusBean.class);
            IRDevicesDao irDevicesBeanDao = IRDevicesDao.getInstance();
            // A modification is acted on only when the device is stored locally. The old room and
            // type come from the stored bean, because the payload carries the new room and name.
            IRDevicesBean irDevicesBean1 = irDevicesBeanDao.query(getIRDevicesModifyStatusBean.getIRID());
            if (irDevicesBean1 != null) {
                // Removes the tile from the device's old room, not the new one.
                int deleteIr = deleteIr(context, irDevicesBean1.getROOM_ID(), irDevicesBean1.getIRTYPE(), getIRDevicesModifyStatusBean.getIRID());
                //处理申请回来的修改这一块
                int position = getPosition(context, getIRDevicesModifyStatusBean.getROOMID());
                // Saves the new room's row index, or -1 when that room is not listed.
                SPUtils.put(context, "irposition", position);
                //再收到修改红外设备的广播时添加一个红外设备就可以
                GetIRDevicesAddStatusBean getIRDevicesAddStatusBean = new GetIRDevicesAddStatusBean(irDevicesBean1.getIRCID(), getIRDevicesModifyStatusBean.getROOMID(), irDevicesBean1.getIRBID(), 0x43, "app_our", irDevicesBean1.getIRSTUDY() + "", irDevicesBean1.getIRZIP(), irDevicesBean1.getIRTYPE(), getIRDevicesModifyStatusBean.getIRNAME(), irDevicesBean1.getIRID(), irDevicesBean1.getIRVER(), irDevicesBean1.getCOMMON());
                // The add payload has already been built from the old bean plus the new name and
                // room, so changing the bean here does not affect it.
                irDevicesBean1.setIRNAME(getIRDevicesModifyStatusBean.getIRNAME());
                irDevicesBean1.setROOM_ID(getIRDevicesModifyStatusBean.getROOMID());
                // The record is updated before any add broadcast goes out. When
                // AddIrDevicesReceiver receives it, the record therefore already exists, which
                // leads to an update plus a tile because the operation is "app_our".
                irDevicesBeanDao.update(irDevicesBean1);
                // If exactly one child is left in the old grid, "ModifyRoomEquipment" is sent and
                // the add broadcast is skipped.
                if (deleteIr == 1) {
                    Intent addIntent = new Intent();
                    addIntent.setAction("ModifyRoomEquipment");
                    LocalBroadcastManager.getInstance(Smart360Application.instance).sendBroadcast(addIntent);
                } else {
                    String addFilter = gson.toJson(getIRDevicesAddStatusBean);
                    Intent addIntent = new Intent();
                    addIntent.setAction("addirdevices");
                    addIntent.putExtra("addirdevices", addFilter);
                    LocalBroadcastManager.getInstance(Smart360Application.instance).sendBroadcast(addIntent);
                }

            }

        }

    }

    private int getPosition(Context context, int RoomID) {

        String rooms = SPUtils.getString(context, "rooms");
        int position = -1;
        if (!TextUtils.isEmpty(rooms)) {
            String[] rArray = rooms.split(",");
            for (int i = 0; i < rArray.length; i++) {
                if (RoomID == Integer.valueOf(rArray[i])) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Scans the row's grid from the last child back, and every child must be an EquipmentLayout
     * for the cast to succeed. It removes the first child whose tagged bean matches both type and
     * id, and drops that bean from the adapter model. It returns the remaining child count even
     * when nothing matched; for example, 3 children with a match give 2.
     */
    private int deleteIr(Context context, int RoomID, int type, int id) {
        int irposition = getPosition(context, RoomID);
        if (irposition != -1) {
            EquipmentAdapter.EquipmentViewHolder gh = (EquipmentAdapter.EquipmentViewHolder) lv_equipment.findViewHolderForAdapterPosition(irposition);
            if (gh != null) {
                GridLayout equipmentGl = gh.getEquipmentGl();
                int count = equipmentGl.getChildCount();
                //根据View来获取数据模型
                for (int i = count - 1; i >= 0; i--) {
                    EquipmentLayout equipmentLayout = (EquipmentLayout) equipmentGl.getChildAt(i);
                    //获取每一个控件
                    Object tag = equipmentLayout.getPatternIv().getTag();
                    if (tag instanceof IRDevicesBean) {
                        if (type == ((IRDevicesBean) tag).getIRTYPE() && id == ((IRDevicesBean) tag).getIRID()) {
                            //先清除动画再移除控件
                            equipmentLayout.clearAnimation();
                            equipmentGl.removeView(equipmentLayout);
                            initData(irposition, (IRDevicesBean) tag);
                            break;
                        }
                    }

                }
                return equipmentGl.getChildCount();
            }
            // Handles an off-screen row, where only the adapter's data can be changed.
            removeFromModel(irposition, type, id);

        }
        return 0;
    }

    /**
     * Searches the room's list from the end for a bean matching type and id, and removes only the
     * first one found. It then notifies the adapter so the row is redrawn when bound. Any
     * exception leaves the model unchanged.
     */
    private void removeFromModel(int irposition, int type, int id) {
        try {
            EquipmentAdapter equipmentAdapter = (EquipmentAdapter) lv_equipment.getAdapter();
            int roomID = equipmentAdapter.getRoomIds().get(irposition);
            ArrayMap<Integer, ArrayList<DevicesInterfaceBean>> equipmentBeanMaps = equipmentAdapter.getEquipmentBeanMaps();
            ArrayList<DevicesInterfaceBean> devicesInterfaceBeans = equipmentBeanMaps.get(roomID);
            for (int i = devicesInterfaceBeans.size() - 1; i >= 0; i--) {
                Object bean = devicesInterfaceBeans.get(i);
                if (bean instanceof IRDevicesBean && type == ((IRDevicesBean) bean).getIRTYPE() && id == ((IRDevicesBean) bean).getIRID()) {
                    devicesInterfaceBeans.remove(i);
                    equipmentAdapter.setEquipmentBeanMaps(equipmentBeanMaps);
                    equipmentAdapter.notifyItemChanged(irposition);
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 删除数据模型
     *
     * @param irposition
     * @param irDevicesBean
     */
    private void initData(int irposition, IRDevicesBean irDevicesBean) {
        try{
            EquipmentAdapter equipmentAdapter = (EquipmentAdapter) lv_equipment.getAdapter();
            List<Integer> roomIds = equipmentAdapter.getRoomIds();
            int roomID = roomIds.get(irposition);
            ArrayMap<Integer, ArrayList<DevicesInterfaceBean>> equipmentBeanMaps = equipmentAdapter.getEquipmentBeanMaps();
            ArrayList<DevicesInterfaceBean> devicesInterfaceBeans = equipmentBeanMaps.get(roomID);
            // Removal uses the bean's equals, and the caller passes the same object that was taken
            // from the tile's tag. The adapter is not notified here because the tile itself has
            // already been removed from the grid.
            devicesInterfaceBeans.remove(irDevicesBean);
            equipmentBeanMaps.put(roomID, devicesInterfaceBeans);
            equipmentAdapter.setEquipmentBeanMaps(equipmentBeanMaps);
        }catch (Exception e){

        }
    }
}
