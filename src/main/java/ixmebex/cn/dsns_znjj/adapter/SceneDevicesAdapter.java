/*
 * Shows a scene's devices grouped by room in a RecyclerView and lets the user edit or remove each
 * one. Each row holds one room and a grid of device tiles, and each tile's icon reflects the
 * device's stored scene command. A tap stores the chosen scene entry in fields and opens an
 * AddSceneDevicesDialog, which calls back showSceneDevices to prefill its switches and then sure
 * or cancel to finish. sure first turns the switch state into a command in shared preferences, and
 * sendToNetWork reads it back to rebuild the entry. A long press asks for confirmation and deletes
 * the entry.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.DevicesInterfaceBean;
import ixmebex.cn.dsns_znjj.bean.IRCOMMANDBean;
import ixmebex.cn.dsns_znjj.bean.SCENEJSONARRAYBean;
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
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.DeviceImageResours;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;
import ixmebex.cn.dsns_znjj.view.AddSceneDevicesDialog;
import ixmebex.cn.dsns_znjj.view.EquipmentLayout;
import ixmebex.cn.dsns_znjj.view.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * The adapter is its own tile click and long-click listener and its own dialog callback, so the
 * tile handlers and the dialog methods meet in the fields mSceneDevicesBean, mIrDevicesBean and
 * devicesDialog. A dialog callback therefore works on whatever the last tap stored. Every handler
 * finds the scene being edited by the name stored under the preference key
 * DELETE_EQUIPMENT_FROM_SCENE.
 */
public class SceneDevicesAdapter extends RecyclerView.Adapter implements View.OnLongClickListener, View.OnClickListener, AddSceneDevicesDialog.Sure, AddSceneDevicesDialog.Cancel, AddSceneDevicesDialog.ShowSceneDevices {

    /**
     * Maps a room id to that room's devices, which are either wired equipment or IR devices. Rows
     * come from its keys, and each row draws the list stored under its key.
     */
    private ArrayMap<Integer, ArrayList<DevicesInterfaceBean>> equipmentBeanMaps;
    private Context context;
    /**
     * Row order, with one entry per room that still has at least one device. It is sorted by
     * RoomBean's natural order when there is more than one room, and the RecyclerView position
     * indexes this list.
     */
    private List<Integer> roomIds;
    /**
     * The scene's saved entries. getCmd and getSceneDevices search it by short MAC to find the
     * command a tile should display.
     */
    private List<SceneDevicesBean> sceneDevicesBeans;
    /**
     * The edit dialog opened by the last tap. It is recreated on each tap, and all dialog
     * callbacks read it and assume it is set.
     */
    private AddSceneDevicesDialog devicesDialog;
    private EquipmentBean mEquipmentBean;
    /**
     * The scene entry chosen by the last tap. The dialog callbacks take its MAC, scene id, IR id
     * and command from here.
     */
    private SceneDevicesBean mSceneDevicesBean;
    /**
     * Set only when a tap hits an IR device tile. getDevicesCMDHUi uses it to label and prefill IR
     * entries, so a later tap on a wired tile leaves the earlier value in place.
     */
    private IRDevicesBean mIrDevicesBean;
    /**
     * Plain on/off flip for single-switch rows. Unlike the multi-gang toggle handlers, it does not
     * mark any row as selected.
     */
    private View.OnClickListener toggleClickListener = v -> {
        if (((ToggleButton) v).isToggleOn()) {
            ((ToggleButton) v).setToggleOff();
        } else {
            ((ToggleButton) v).setToggleOn();
        }
    };
    /**
     * Row click handler for multi-gang lights. A row's Integer tag of 1 means the gang is part of
     * the scene command and is highlighted, and 0 means it is left out. The tag must already be an
     * Integer, because unboxing a missing tag fails; getDevicesCMDHUi sets it to 0 before
     * attaching this handler.
     */
    private View.OnClickListener onClickListener = v -> {
        int tag = (Integer) v.getTag();
        if (tag == 0) {
            v.setTag(1);
            v.setBackgroundColor(Color.parseColor("#FEFBD2"));
        } else {
            v.setTag(0);
            v.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    };

    /**
     * Returns the map passed to the constructor itself, not a copy.
     */
    public ArrayMap<Integer, ArrayList<DevicesInterfaceBean>> getEquipmentBeanMaps() {
        return equipmentBeanMaps;
    }


    /**
     * Returns the adapter's own sorted and filtered row list, so changing it changes which rooms
     * are shown and what getItemCount reports.
     */
    public List<Integer> getRoomIds() {
        return roomIds;
    }


    /**
     * Replaces the list that getCmd and getSceneDevices search. No change notification is sent, so
     * tiles pick up new commands only when rows are bound again.
     */
    public void setSceneDevicesBeans(List<SceneDevicesBean> sceneDevicesBeans) {
        this.sceneDevicesBeans = sceneDevicesBeans;
    }

    /**
     * Builds the row order from the map's keys. With two or more rooms, each id is looked up in
     * RoomDao, copied into a RoomBean with id and name, and sorted with Collections.sort, so
     * RoomBean's ordering decides the order; a single room skips the lookup. Rooms whose device
     * list is null or empty are then dropped. For example, keys {3, 5} with devices only under
     * room 5 leave one row.
     */
    public SceneDevicesAdapter(ArrayMap<Integer, ArrayList<DevicesInterfaceBean>> equipmentBeanMaps,
                               Context context, List<SceneDevicesBean> sceneDevicesBeans) {
        this.equipmentBeanMaps = equipmentBeanMaps;
        this.context = context;
        this.sceneDevicesBeans = sceneDevicesBeans;
        Set<Integer> keySet = equipmentBeanMaps.keySet();
        roomIds = new ArrayList<>();
        for (Integer integer : keySet) {
            roomIds.add(integer);
        }
        if (roomIds.size() > 1) {
            RoomDao roomBeanDao = RoomDao.getInstance();
            ArrayList<RoomBean> roomBeans = new ArrayList<>();
            for (Integer roomId : roomIds) {
                RoomBean roomBean = roomBeanDao.query(roomId.intValue());
                // Only the id and name are carried into the list to be sorted, and just the id is
                // read back afterwards.
                roomBeans.add(new RoomBean(roomBean.getROOM_ID(), roomBean.getROOM_NAME()));
            }
            Collections.sort(roomBeans);
            // The key order is replaced by the sorted ids, and the same list object is kept.
            roomIds.clear();
            for (RoomBean roomBean : roomBeans) {
                roomIds.add(roomBean.getROOM_ID());
            }
        }
        //去除沒有设备的房间
        Iterator<Integer> iterator = roomIds.iterator();
        // Removing through the iterator lets entries be dropped while walking the list without a
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            Integer next = iterator.next();
            ArrayList<DevicesInterfaceBean> devicesInterfaceBeans = equipmentBeanMaps.get(next);
            if (devicesInterfaceBeans == null || devicesInterfaceBeans.size() == 0) {
                iterator.remove();
            }

        }
    }

    @Override
    public EquipmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the item layout's root are not
        // applied against the RecyclerView.
        View view = View.inflate(context, R.layout.item_equipment_lv, null);
        return new EquipmentViewHolder(view);
    }

    /**
     * Updates the in-memory command of the first scene entry with this short MAC. For example,
     * setMac(17, 12) makes a one-gang light with MAC 17 draw as open when its row is next bound.
     * Unknown MACs are ignored, and nothing is written to the database here.
     */
    public void setMac(int mac, int cmd) {
        SceneDevicesBean sceneDevices = getSceneDevices(mac);
        if (sceneDevices != null) {
            sceneDevices.setEQUIPMENT_CMD(cmd);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are kept out of recycling because showOurDevices only appends tiles to the grid. A
        // reused holder would still hold the tiles of the room it showed before.
        holder.setIsRecyclable(false);
        Integer roomId = roomIds.get(position);
        ArrayList<DevicesInterfaceBean> equipmentBeans = equipmentBeanMaps.get(roomId);
        RoomDao roomBeanDao = RoomDao.getInstance();
        // A room id that RoomDao cannot find leaves the row with neither a name nor tiles.
        RoomBean roomBean = roomBeanDao.query(roomId.intValue());
        if (roomBean != null) {

            ((EquipmentViewHolder) holder).roomName.setText(AddFunctionUtils.getRoomName(roomBean.getROOM_NAME()));
            // The room id is passed along so that tiles are drawn only for devices whose own room
            // id matches this row.
            showOurDevices(((EquipmentViewHolder) holder), equipmentBeans, roomId);
        }


    }

    @Override
    public int getItemCount() {
        // One row per room left after the constructor's filtering.
        return roomIds == null ? 0 : roomIds.size();
    }

    /**
     * Long press on a tile, where the tile's tag carries the bean the tile was drawn for. Wired
     * equipment is looked up in the scene with IR id 0. An IR device is resolved through its
     * room's type-16 equipment, and only when the room has exactly one such device, whose MAC is
     * paired with the IR device's id. Nothing happens if the named scene is missing, its name is
     * empty, or no entry matches.
     */
    @Override
    public boolean onLongClick(View v) {
        Object tag = v.getTag();
        // The scene name is shared through preferences rather than passed to the adapter, so it
        // must be written there before tiles are pressed.
        String sceneName = SPUtils.getString(context, "DELETE_EQUIPMENT_FROM_SCENE");
        SceneDevicesDao sceneDevicesBeanDao = SceneDevicesDao.getInstance();
        SceneDao sceneBeanDao = SceneDao.getInstance();
        SceneBean sceneBean = sceneBeanDao.query(sceneName);
        if (tag instanceof EquipmentBean) {
            EquipmentBean equipmentBean = (EquipmentBean) tag;
            int mac = equipmentBean.getEQUIPMENT_SHORT_MAC();
            if (sceneBean != null) {
                if (!TextUtils.isEmpty(sceneName)) {
                    // IR id 0 selects the entry of the wired device itself rather than an IR
                    // command stored under the same MAC.
                    SceneDevicesBean sceneDevicesBean = sceneDevicesBeanDao.query(mac, sceneBean.getSCENE_ID().intValue(), 0);
                    getAlertDialog(sceneName, sceneBean, mac, sceneDevicesBean);
                }
            }
        } else if (tag instanceof IRDevicesBean) {
            IRDevicesBean irDevicesBean = (IRDevicesBean) tag;
            int roomId = irDevicesBean.getROOM_ID();
            EquipmentDao equipmentBeanDao = EquipmentDao.getInstance();
            // Scene entries of IR devices are stored under the MAC of the room's type-16
            // equipment. With zero or several such devices the MAC is ambiguous, and the long
            // press does nothing.
            List<EquipmentBean> list = equipmentBeanDao.queryIrDevices(roomId, 16);
            if (list != null) {
                if (list.size() == 1) {
                    EquipmentBean equipmentBean = list.get(0);
                    if (sceneBean != null) {
                        if (!TextUtils.isEmpty(sceneName)) {
                            // The hub's MAC combined with the IR device's own id picks that
                            // device's entry among all IR entries stored under the hub.
                            SceneDevicesBean sceneDevicesBean = sceneDevicesBeanDao.query(equipmentBean.getEQUIPMENT_SHORT_MAC().intValue(), sceneBean.getSCENE_ID().intValue(), irDevicesBean.getIRID().intValue());
                            getAlertDialog(sceneName, sceneBean, equipmentBean.getEQUIPMENT_SHORT_MAC(), sceneDevicesBean);
                        }
                    }
                }
            }
        }
        // Returning true consumes the long press, so the tile's click handler does not also run.
        return true;
    }

    /**
     * Confirms removal of one scene entry and does nothing when the entry was not found. On
     * confirmation, JsonUtils.deleteDeviceToScene receives the scene id and name, the MAC, an
     * empty IRCOMMANDBean and the entry's IR id, which is 0 for wired devices. Because of
     * setCancelable(false), the dialog closes only through its two buttons.
     */
    private void getAlertDialog(String sceneName, SceneBean sceneBean, int mac, SceneDevicesBean sceneDevicesBean) {
        if (sceneDevicesBean != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("是否删除该设备");
            builder.setPositiveButton("确定", (dialog, which) -> {
                JsonUtils jsonUtils = JsonUtils.getInstance();
                jsonUtils.deleteDeviceToScene(sceneBean.getSCENE_ID(), sceneName, mac,
                        new IRCOMMANDBean(), sceneDevicesBean.getIRID());
                dialog.dismiss();
            });
            builder.setNegativeButton("取消", (dialog, which) -> {
                dialog.dismiss();
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Tap on a tile. It finds the scene entry the same way as onLongClick and, if one is found,
     * opens the edit dialog. mSceneDevicesBean is overwritten with the query result, possibly
     * null, whenever the lookup runs. In the IR branch, mIrDevicesBean is stored before any
     * lookup, so it changes even when no entry is found.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        String sceneName = SPUtils.getString(context, "DELETE_EQUIPMENT_FROM_SCENE");
        SceneDevicesDao sceneDevicesBeanDao = SceneDevicesDao.getInstance();
        SceneDao sceneBeanDao = SceneDao.getInstance();
        SceneBean sceneBean = sceneBeanDao.query(sceneName);
        if (tag instanceof EquipmentBean) {
            mEquipmentBean = (EquipmentBean) tag;
            int mac = mEquipmentBean.getEQUIPMENT_SHORT_MAC();
            if (sceneBean != null) {
                if (!TextUtils.isEmpty(sceneName)) {
                    // Kept in a field because the dialog callbacks run later and have no other way
                    // to reach the chosen entry.
                    mSceneDevicesBean = sceneDevicesBeanDao.query(mac, sceneBean.getSCENE_ID().intValue(), 0);
                    if (mSceneDevicesBean != null) {
                        getModifySceneDevicesDialog(context);
                    }
                }
            }
        } else if (tag instanceof IRDevicesBean) {
            mIrDevicesBean = (IRDevicesBean) tag;
            int roomId = mIrDevicesBean.getROOM_ID();
            EquipmentDao equipmentBeanDao = EquipmentDao.getInstance();
            // Same hub lookup as in onLongClick; with zero or several type-16 devices in the room,
            // the tap opens nothing.
            List<EquipmentBean> list = equipmentBeanDao.queryIrDevices(roomId, 16);
            if (list != null) {
                if (list.size() == 1) {
                    EquipmentBean equipmentBean = list.get(0);
                    if (sceneBean != null) {
                        if (!TextUtils.isEmpty(sceneName)) {
                            mSceneDevicesBean = sceneDevicesBeanDao.query(equipmentBean.getEQUIPMENT_SHORT_MAC().intValue(),
                                    sceneBean.getSCENE_ID().intValue(), mIrDevicesBean.getIRID().intValue());
                            if (mSceneDevicesBean != null) {
                                getModifySceneDevicesDialog(context);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a fresh dialog for each tap and registers this adapter as its sure, cancel and
     * showSceneDevices callbacks. devicesDialog is assigned first because every callback reaches
     * the dialog through that field. Commonutils.setDialogParas runs after show, and then the
     * device section is made visible.
     */
    private void getModifySceneDevicesDialog(Context context) {
        devicesDialog = new AddSceneDevicesDialog(context, null);
        devicesDialog.setSures(this);
        devicesDialog.setCancels(this);
        devicesDialog.setShowSceneDevices(this);
        devicesDialog.setTitle("修改场景设备");
        devicesDialog.setCanceledOnTouchOutside(false);
        devicesDialog.show();
        Commonutils.setDialogParas(devicesDialog, context);
        devicesDialog.getShow_devices().setVisibility(View.VISIBLE);
    }

    @Override
    public void sure() {
        getDevicesCMD();
        SceneDao instance = SceneDao.getInstance();
        SceneBean sceneBean = instance.query(mSceneDevicesBean.getSCENE_ID().intValue());
        if (sceneBean != null) {
            int sceneEquipmentCmd = SPUtils.getInt(Smart360Application.instance, "Scene_Equipment_CMD");
            // getDevicesCMD and showIedevices never store -1. However, they write nothing when the
            // equipment or IR device is not found or the IR type has no branch, so this check then
            // sees whatever value the key already held.
            if (sceneEquipmentCmd == -1) {
                Commonutils.showToast(Smart360Application.instance, "未正确配置设备");
                devicesDialog.dismiss();
                return;
            }
        }
        sendToNetWork();
        devicesDialog.dismiss();
    }

    /**
     * Rebuilds the scene entry from mSceneDevicesBean plus the command and IR key name that
     * getDevicesCMD left in preferences. It wraps the entry in a one-element list and hands it to
     * AddFunctionUtils.addTooMuchSceneDevices with the scene id and name. Nothing is sent if the
     * scene can no longer be found.
     */
    private void sendToNetWork() {
        SceneDao instance = SceneDao.getInstance();
        SceneBean sceneBean = instance.query(mSceneDevicesBean.getSCENE_ID().intValue());
        if (sceneBean != null) {
            List<SCENEJSONARRAYBean> scenejsonarrayBeans = new ArrayList<>();
            int sceneId = sceneBean.getSCENE_ID();
            int sceneEquipmentMac = mSceneDevicesBean.getEQUIPMENT_SHORT_MAC();
            // Read back from preferences rather than passed in; this is the value getDevicesCMD
            // wrote during the same sure call.
            int sceneEquipmentCmd = SPUtils.getInt(Smart360Application.instance, "Scene_Equipment_CMD");
            int irid = mSceneDevicesBean.getIRID();
            SCENEJSONARRAYBean sceneJsonArrayBeans;
            String ircommand;
            IRCOMMANDBean ircommandBean = null;
            EquipmentBean equipmentBean = EquipmentDao.getInstance().query(sceneEquipmentMac);
            if (equipmentBean != null) {
                int type = equipmentBean.getEQUIPMENT_TYPE();
                // Multi-gang light types 2, 3, 81 and 82 produce command 0 when no gang row is
                // selected, for example when both rows of a two-gang light are left unmarked. That
                // case is refused with a toast instead of being saved.
                if (type == 81 || type == 82 || type == 2 || type == 3) {
                    if (sceneEquipmentCmd == 0) {
                        Commonutils.showToast(Smart360Application.instance, "场景设备修改失败:请至少配置一个控制开关");
                        return;
                    }
                }
            }
            // The key name written by showIedevices for IR devices; it is used only when the entry
            // has a positive IR id.
            ircommand = SPUtils.getString(Smart360Application.instance, "Scene_Equipment_IRCOMMAND");
            // IR id 0 marks a wired device, which gets an empty IRCOMMANDBean. A positive id
            // builds the command from the entry's learn flag, the stored key name and the entry's
            // two command fields. A negative id leaves ircommandBean null.
            if (mSceneDevicesBean.getIRID().intValue() == 0) {
                ircommandBean = new IRCOMMANDBean();
            } else {
                if (mSceneDevicesBean.getIRID().intValue() > 0) {
                    ircommandBean = AddFunctionUtils.getIRCOMMANDBean(mSceneDevicesBean.getIRSTUDY(), ircommand, mSceneDevicesBean.getCOMMANDONE(), mSceneDevicesBean.getCOMMANDTWO());
                }
            }
            // EQUIPMENT_TYPE was copied onto mSceneDevicesBean by getDevicesCMD earlier in the
            // same sure call.
            sceneJsonArrayBeans = AddFunctionUtils.getSceneJsonArrayBeans(sceneEquipmentMac, sceneEquipmentCmd, irid, mSceneDevicesBean.getEQUIPMENT_TYPE(), ircommandBean);
            scenejsonarrayBeans.add(sceneJsonArrayBeans);
            AddFunctionUtils.addTooMuchSceneDevices(sceneId, sceneBean.getSCENE_NAME(), scenejsonarrayBeans);
        }
    }

    /**
     * Writes the command and key name for an IR device, based on toggle1. With irstudy 0, the
     * command is 0 and the key name is text, "power" for on and "poweroff" for off. With irstudy
     * 1, the key name is "1" and the command is 1 for on and 11 for off. Types 3, 8, 12, 13, 14
     * and 15 do not read the toggle and always store the on values. Types without a branch write
     * nothing, so both keys keep their earlier values.
     */
    private void showIedevices(int irstudy, int irtype) {
        if (irtype == 1) {
            if (!devicesDialog.getToggle1().isToggleOn()) {
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", irstudy == 0 ? 0 : 11);
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_IRCOMMAND", irstudy == 1 ? "1" : "poweroff");
            } else {
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", irstudy == 0 ? 0 : 1);
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_IRCOMMAND", irstudy == 1 ? "1" : "power");
            }
        } else if (irtype == 2) {
            if (!devicesDialog.getToggle1().isToggleOn()) {
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", irstudy == 0 ? 0 : 11);
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_IRCOMMAND", irstudy == 1 ? "1" : "poweroff");
            } else {
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", irstudy == 0 ? 0 : 1);
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_IRCOMMAND", irstudy == 1 ? "1" : "power");

            }
        } else if (irtype == 3) {
            // No off case for this type: the toggle is not read, so even a switched-off toggle
            // saves command 1 or key name "power".
            SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", irstudy == 0 ? 0 : 1);
            SPUtils.put(Smart360Application.instance, "Scene_Equipment_IRCOMMAND", irstudy == 1 ? "1" : "power");

        } else if (irtype == 5) {
//            投影 power poweroff
            if (!devicesDialog.getToggle1().isToggleOn()) {
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", irstudy == 0 ? 0 : 11);
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_IRCOMMAND", irstudy == 1 ? "1" : "poweroff");
            } else {
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", irstudy == 0 ? 0 : 1);
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_IRCOMMAND", irstudy == 1 ? "1" : "power");

            }
        } else if (irtype == 6) {
            //风扇:power  poweroff
            if (!devicesDialog.getToggle1().isToggleOn()) {
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", irstudy == 0 ? 0 : 11);
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_IRCOMMAND", irstudy == 1 ? "1" : "poweroff");
            } else {
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", irstudy == 0 ? 0 : 1);
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_IRCOMMAND", irstudy == 1 ? "1" : "power");
            }
        } else if (irtype == 7) {
            //空调:on off
            if (!devicesDialog.getToggle1().isToggleOn()) {
                // This type uses "on"/"off" as key names.
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", irstudy == 0 ? 0 : 11);
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_IRCOMMAND", irstudy == 1 ? "1" : "off");
            } else {
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", irstudy == 0 ? 0 : 1);
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_IRCOMMAND", irstudy == 1 ? "1" : "on");
            }
        } else if (irtype == 8) {
            // Like type 3, the toggle is not read and the on values are always stored.
            SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", irstudy == 0 ? 0 : 1);
            SPUtils.put(Smart360Application.instance, "Scene_Equipment_IRCOMMAND", irstudy == 1 ? "1" : "power");
        } else if (irtype == 10) {
            //poweroff power
            if (!devicesDialog.getToggle1().isToggleOn()) {
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", irstudy == 0 ? 0 : 11);
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_IRCOMMAND", irstudy == 1 ? "1" : "poweroff");
            } else {
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", irstudy == 0 ? 0 : 1);
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_IRCOMMAND", irstudy == 1 ? "1" : "power");
            }
        } else if (irtype == 12) {
            SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", irstudy == 0 ? 0 : 1);
            SPUtils.put(Smart360Application.instance, "Scene_Equipment_IRCOMMAND", irstudy == 1 ? "1" : "power");
        } else if (irtype == 13) {
            SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", irstudy == 0 ? 0 : 1);
            SPUtils.put(Smart360Application.instance, "Scene_Equipment_IRCOMMAND", irstudy == 1 ? "1" : "power");
        } else if (irtype == 14) {
            SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", irstudy == 0 ? 0 : 1);
            SPUtils.put(Smart360Application.instance, "Scene_Equipment_IRCOMMAND", irstudy == 1 ? "1" : "power");
        } else if (irtype == 15) {
            //空气净化器
            SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", irstudy == 0 ? 0 : 1);
            SPUtils.put(Smart360Application.instance, "Scene_Equipment_IRCOMMAND", irstudy == 1 ? "1" : "power");
        }
    }

    /**
     * Turns the dialog's switches into the command stored under Scene_Equipment_CMD. It first
     * copies the device's EQUIPMENT_TYPE into mSceneDevicesBean, or 0 when the MAC is unknown,
     * because sendToNetWork sends that field. Wired devices, whose TYPE is not 16, are encoded by
     * EQUIPMENT_TYPE. A type-16 device means the entry is an IR command, which is resolved through
     * its IR id and passed to showIedevices. An unknown MAC writes no command.
     */
    private void getDevicesCMD() {
        int equipmentMac = mSceneDevicesBean.getEQUIPMENT_SHORT_MAC();
        EquipmentDao equipmentBeanDao = EquipmentDao.getInstance();
        EquipmentBean equipmentBean = equipmentBeanDao.query(equipmentMac);
        mSceneDevicesBean.setEQUIPMENT_TYPE(equipmentBean == null ? 0 : equipmentBean.getEQUIPMENT_TYPE().intValue());
        if (equipmentBean != null && equipmentBean.getTYPE().intValue() != 16) {
            int type = equipmentBean.getEQUIPMENT_TYPE();
            // One-gang lights use 12 for on and 8 for off. showOurDevices and getDevicesCMDHUi
            // treat bit 0x04, which is set in 12, as on.
            if (1 == type || 80 == type) {
                boolean checked = devicesDialog.getToggle1().isToggleOn();
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", checked ?
                        12 : 8);
            } else if (2 == type || 81 == type) {
                Boolean b = devicesDialog.getToggle1().isToggleOn();
                Boolean b1 = devicesDialog.getToggle2().isToggleOn();
                int one = (Integer) devicesDialog.getRl1().getTag();
                int two = (Integer) devicesDialog.getRl2().getTag();
                // Stays 0 when neither row is selected, and sendToNetWork refuses that value.
                int onoffcmd = 0;
                // Both gangs selected. For example, gang one on and gang two off gives
                // 0x20|0x10|0x02 = 50, and both off gives 0x20|0x02 = 34.
                if (one == 1 && two == 1) {
                    if (b && b1) {
                        onoffcmd = 51;
                    } else if (b && !b1) {
                        onoffcmd = 50;
                    } else if (!b && b1) {
                        onoffcmd = 35;
                    } else if (!b && !b1) {
                        onoffcmd = 34;
                    }
                } else if (one == 1 && two == 0) {
                    if (b) {
                        onoffcmd = 48;
                    } else {
                        onoffcmd = 32;
                    }
                } else if (one == 0 && two == 1) {
                    if (b1) {
                        onoffcmd = 3;
                    } else {
                        onoffcmd = 2;
                    }
                }
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", onoffcmd);
            } else if (3 == type || 82 == type) {
                Boolean b = devicesDialog.getToggle1().isToggleOn();
                Boolean b1 = devicesDialog.getToggle2().isToggleOn();
                Boolean b2 = devicesDialog.getToggle3().isToggleOn();
                int one = (Integer) devicesDialog.getRl1().getTag();
                int two = (Integer) devicesDialog.getRl2().getTag();
                int three = (Integer) devicesDialog.getRl3().getTag();
                int onoffcmd = 0;
                // All three selected. For example, on, off, on gives 0x20|0x10|0x08|0x02|0x01 =
                // 59, and all off gives 0x20|0x08|0x02 = 42.
                if (one == 1 && two == 1 && three == 1) {
                    if (b && b1 && b2) {
                        onoffcmd = 63;
                    } else if (b && b1 && !b2) {
                        onoffcmd = 62;
                    } else if (b && !b1 && !b2) {
                        onoffcmd = 58;
                    } else if (b && !b1 && b2) {
                        onoffcmd = 59;
                    } else if (!b && b1 && b2) {
                        onoffcmd = 47;
                    } else if (!b && b1 && !b2) {
                        onoffcmd = 46;
                    } else if (!b && !b1 && b2) {
                        onoffcmd = 43;
                    } else if (!b && !b1 && !b2) {
                        onoffcmd = 42;
                    }
                } else if (one == 0 && two == 1 && three == 1) {
                    if (b1 && b2) {
                        onoffcmd = 15;
                    } else if (!b1 && b2) {
                        onoffcmd = 11;
                    } else if (b1 && !b2) {
                        onoffcmd = 14;
                    } else if (!b1 && !b2) {
                        onoffcmd = 10;
                    }
                } else if (one == 0 && two == 0 && three == 1) {
                    if (b2) {
                        onoffcmd = 3;
                    } else if (!b2) {
                        onoffcmd = 2;
                    }
                } else if (one == 1 && two == 0 && three == 1) {
                    if (b && b2) {
                        onoffcmd = 51;
                    } else if (!b && b2) {
                        onoffcmd = 35;
                    } else if (b && !b2) {
                        onoffcmd = 50;
                    } else if (!b && !b2) {
                        onoffcmd = 34;
                    }
                } else if (one == 1 && two == 0 && three == 0) {
                    if (b) {
                        onoffcmd = 48;
                    } else if (!b) {
                        onoffcmd = 32;
                    }
                } else if (one == 0 && two == 1 && three == 0) {
                    if (b1) {
                        onoffcmd = 12;
                    } else if (!b1) {
                        onoffcmd = 8;
                    }
                } else if (one == 1 && two == 1 && three == 0) {
                    if (b && b1) {
                        onoffcmd = 60;
                    } else if (!b && b1) {
                        onoffcmd = 44;
                    } else if (b && !b1) {
                        onoffcmd = 56;
                    } else if (!b && !b1) {
                        onoffcmd = 40;
                    }
                }

                SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", onoffcmd);
            } else if (4 == type) {
                boolean checked = devicesDialog.getToggle1().isToggleOn();
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", checked ?
                        48 : 3);
            } else if (8 == type) {
                boolean checked = devicesDialog.getToggle1().isToggleOn();
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", checked ?
                        80 : 0);

            } else if (9 == type) {
                boolean checked = devicesDialog.getToggle1().isToggleOn();
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", checked ?
                        12 : 8);
            } else if (33 == type) {

                Boolean b = devicesDialog.getToggle1().isToggleOn();
                Boolean b1 = devicesDialog.getToggle2().isToggleOn();
                int onoffcmd = 0;
                if (b) {
                    onoffcmd = 48;
                } else if (b1) {
                    onoffcmd = 3;
                }
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", onoffcmd);
            } else {
                boolean checked = devicesDialog.getToggle1().isToggleOn();
                SPUtils.put(Smart360Application.instance, "Scene_Equipment_CMD", checked ?
                        1 : 0);
            }
        } else if (equipmentBean != null && equipmentBean.getTYPE().intValue() == 16) {
            // The IR device is looked up by the entry's IR id. If it is missing, nothing is
            // written, and sure's -1 check sees the earlier value.
            IRDevicesBean irDevicesBean = IRDevicesDao.getInstance().query(mSceneDevicesBean.getIRID().intValue());
            if (irDevicesBean != null) {
                int irStudy = irDevicesBean.getIRSTUDY();
                int type = irDevicesBean.getIRTYPE();
                showIedevices(irStudy, type);
            }
        }
    }

    @Override
    public void cancel() {
        SPUtils.put(Smart360Application.instance, "Scene_Room_Name", "");
        SPUtils.put(Smart360Application.instance, "Scene_Room_Id", -100);
        SPUtils.put(Smart360Application.instance, "Scene_Equipment_Name", "");
        devicesDialog.dismiss();

    }


    @Override
    public void showSceneDevices() {
        getDevicesCMDHUi();//页面显示的信息
    }

    @SuppressLint("SetTextI18n")
    private void getDevicesCMDHUi() {
        int equipmentMac = mSceneDevicesBean.getEQUIPMENT_SHORT_MAC();
        String sceneName = SPUtils.getString(Smart360Application.instance, "DELETE_EQUIPMENT_FROM_SCENE");
        SceneDao sceneBeanDao = SceneDao.getInstance();
        SceneBean sceneBean = sceneBeanDao.query(sceneName);
        if (sceneBean != null) {
            EquipmentDao equipmentBeanDao = EquipmentDao.getInstance();
            EquipmentBean equipmentBean = equipmentBeanDao.query(equipmentMac);
            if (equipmentBean != null) {
                RoomDao roomBeanDao = RoomDao.getInstance();
                RoomBean roomBean = roomBeanDao.query(equipmentBean.get_ROOMID().intValue());
                if (roomBean != null) {
                    devicesDialog.getRoom().setText(AddFunctionUtils.getRoomName(roomBean.getROOM_NAME()));
                    if (equipmentBean != null && equipmentBean.getTYPE().intValue() != 16) {
                        int type = equipmentBean.getEQUIPMENT_TYPE();
                        int cmd = mSceneDevicesBean.getEQUIPMENT_CMD();
                        if (1 == type || 80 == type) {
                            devicesDialog.getDevices().setText("一路灯");
                            devicesDialog.getName1().setText(equipmentBean.getEQUIPMENT_NAME());
                            devicesDialog.getRl1().setVisibility(View.VISIBLE);
                            devicesDialog.getRl2().setVisibility(View.GONE);
                            devicesDialog.getRl3().setVisibility(View.GONE);
                            devicesDialog.getToggle1().setOnClickListener(toggleClickListener);
                            // Only 8 and 12 set the toggle; any other command leaves the toggle as
                            // the dialog created it.
                            if (cmd == 8) {
                                devicesDialog.getToggle1().setToggleOff();
                            } else if (cmd == 12) {
                                devicesDialog.getToggle1().setToggleOn();
                            }
                        } else if (2 == type || 81 == type) {
                            devicesDialog.getDevices().setText("二路灯");
                            String equipmentName = equipmentBean.getEQUIPMENT_NAME();
                            // The equipment name is expected to hold one comma-separated name per
                            // gang. For example, "Hall,Porch" gives the two row names.
                            String[] split = equipmentName.split(",");
                            devicesDialog.getRl1().setVisibility(View.VISIBLE);
                            devicesDialog.getRl2().setVisibility(View.VISIBLE);
                            devicesDialog.getRl3().setVisibility(View.GONE);

                            // Tags start at 0, meaning not selected, before the command bits set
                            // them. This way getDevicesCMD's Integer casts and the row click
                            // handler always find a tag.
                            devicesDialog.getRl1().setTag(0);
                            devicesDialog.getRl2().setTag(0);
                            devicesDialog.getName1().setText(split[0]);
                            devicesDialog.getName2().setText(split[1]);
                            // Flipping a gang's toggle also marks its row as selected, so the
                            // change is included in the command. Only the row click handler
                            // deselects a row.
                            devicesDialog.getToggle1().setOnClickListener(v -> {
                                devicesDialog.getRl1().setBackgroundColor(Color.parseColor("#FEFBD2"));
                                devicesDialog.getRl1().setTag(1);
                                if (devicesDialog.getToggle1().isToggleOn()) {
                                    devicesDialog.getToggle1().setToggleOff();
                                } else {
                                    devicesDialog.getToggle1().setToggleOn();
                                }
                            });
                            devicesDialog.getToggle2().setOnClickListener(v -> {
                                devicesDialog.getRl2().setBackgroundColor(Color.parseColor("#FEFBD2"));
                                devicesDialog.getRl2().setTag(1);
                                if (devicesDialog.getToggle2().isToggleOn()) {
                                    devicesDialog.getToggle2().setToggleOff();
                                } else {
                                    devicesDialog.getToggle2().setToggleOn();
                                }
                            });
                            devicesDialog.getRl1().setOnClickListener(onClickListener);
                            devicesDialog.getRl2().setOnClickListener(onClickListener);
                            // Decodes the stored command. For example, 50 = 0x32 has 0x20 and 0x10
                            // set, so gang one is selected and on, and 0x02 without 0x01, so gang
                            // two is selected and off. Toggles are only switched on here; a clear
                            // state bit leaves the toggle as the dialog created it.
                            if ((cmd & 0x20) != 0) {
                                devicesDialog.getRl1().setTag(1);
                                devicesDialog.getRl1().setBackgroundColor(Color.parseColor("#FEFBD2"));
                                if ((cmd & 0x10) != 0) {
                                    devicesDialog.getToggle1().setToggleOn();
                                }
                            }
                            if ((cmd & 0x02) != 0) {
                                devicesDialog.getRl2().setTag(1);
                                devicesDialog.getRl2().setBackgroundColor(Color.parseColor("#FEFBD2"));
                                if ((cmd & 0x01) != 0) {
                                    devicesDialog.getToggle2().setToggleOn();
                                }
                            }
                        } else if (3 == type || 82 == type) {

                            devicesDialog.getDevices().setText("三路灯");
                            String equipmentName = equipmentBean.getEQUIPMENT_NAME();
                            String[] split = equipmentName.split(",");
                            devicesDialog.getName1().setText(split[0]);
                            devicesDialog.getName2().setText(split[1]);
                            devicesDialog.getName3().setText(split[2]);
                            devicesDialog.getRl1().setVisibility(View.VISIBLE);
                            devicesDialog.getRl2().setVisibility(View.VISIBLE);
                            devicesDialog.getRl3().setVisibility(View.VISIBLE);

                            devicesDialog.getRl1().setTag(0);
                            devicesDialog.getRl2().setTag(0);
                            devicesDialog.getRl3().setTag(0);
                            devicesDialog.getToggle1().setOnClickListener(v -> {
                                devicesDialog.getRl1().setBackgroundColor(Color.parseColor("#FEFBD2"));
                                devicesDialog.getRl1().setTag(1);
                                if (devicesDialog.getToggle1().isToggleOn()) {
                                    devicesDialog.getToggle1().setToggleOff();
                                } else {
                                    devicesDialog.getToggle1().setToggleOn();
                                }
                            });
                            devicesDialog.getToggle2().setOnClickListener(v -> {
                                devicesDialog.getRl2().setBackgroundColor(Color.parseColor("#FEFBD2"));
                                devicesDialog.getRl2().setTag(1);
                                if (devicesDialog.getToggle2().isToggleOn()) {
                                    devicesDialog.getToggle2().setToggleOff();
                                } else {
                                    devicesDialog.getToggle2().setToggleOn();
                                }
                            });
                            devicesDialog.getToggle3().setOnClickListener(v -> {
                                devicesDialog.getRl3().setBackgroundColor(Color.parseColor("#FEFBD2"));
                                devicesDialog.getRl3().setTag(1);
                                if (devicesDialog.getToggle3().isToggleOn()) {
                                    devicesDialog.getToggle3().setToggleOff();
                                } else {
                                    devicesDialog.getToggle3().setToggleOn();
                                }
                            });
                            devicesDialog.getRl1().setOnClickListener(onClickListener);
                            devicesDialog.getRl2().setOnClickListener(onClickListener);
                            devicesDialog.getRl3().setOnClickListener(onClickListener);
                            // Three-gang decoding uses 0x20/0x10, 0x08/0x04 and 0x02/0x01 for
                            // gangs one to three. For example, 44 = 0x2C selects gangs one and
                            // two, with only gang two on.
                            if ((cmd & 0x20) != 0) {
                                devicesDialog.getRl1().setTag(1);
                                devicesDialog.getRl1().setBackgroundColor(Color.parseColor("#FEFBD2"));
                                if ((cmd & 0x10) != 0) {
                                    devicesDialog.getToggle1().setToggleOn();
                                }
                            }
                            if ((cmd & 0x08) != 0) {
                                devicesDialog.getRl2().setTag(1);
                                devicesDialog.getRl2().setBackgroundColor(Color.parseColor("#FEFBD2"));
                                if ((cmd & 0x04) != 0) {
                                    devicesDialog.getToggle2().setToggleOn();
                                }
                            }
                            if ((cmd & 0x02) != 0) {
                                devicesDialog.getRl3().setTag(1);
                                devicesDialog.getRl3().setBackgroundColor(Color.parseColor("#FEFBD2"));
                                if ((cmd & 0x01) != 0) {
                                    devicesDialog.getToggle3().setToggleOn();
                                }
                            }
                        } else if (4 == type) {
                            devicesDialog.getDevices().setText("窗帘");
                            devicesDialog.getRl1().setVisibility(View.VISIBLE);
                            devicesDialog.getRl2().setVisibility(View.GONE);
                            devicesDialog.getRl3().setVisibility(View.GONE);

                            devicesDialog.getName1().setText(equipmentBean.getEQUIPMENT_NAME());
                            devicesDialog.getToggle1().setOnClickListener(toggleClickListener);
                            // 48 and 3 are the values getDevicesCMD writes for type 4.
                            if (cmd == 48) {
                                devicesDialog.getToggle1().setToggleOn();
                            } else if (cmd == 3) {
                                devicesDialog.getToggle1().setToggleOff();
                            }
                        } else if (8 == type) {
                            devicesDialog.getDevices().setText("窗帘");
                            devicesDialog.getRl1().setVisibility(View.VISIBLE);
                            devicesDialog.getRl2().setVisibility(View.GONE);
                            devicesDialog.getRl3().setVisibility(View.GONE);

                            devicesDialog.getName1().setText(equipmentBean.getEQUIPMENT_NAME());
                            devicesDialog.getToggle1().setOnClickListener(toggleClickListener);
                            if (cmd == 80) {
                                devicesDialog.getToggle1().setToggleOn();
                            } else if (cmd == 0) {
                                devicesDialog.getToggle1().setToggleOff();
                            }
                        } else if (33 == type) {
                            // The two rows are named from the comma-separated equipment name and
                            // work as a pair. 48 turns toggle1 on and toggle2 off, 3 does the
                            // reverse, and the click handlers below keep exactly one toggle on.
                            devicesDialog.getDevices().setText("情景模式");
                            String name = equipmentBean.getEQUIPMENT_NAME();
                            String[] split = name.split(",");
                            devicesDialog.getRl1().setVisibility(View.VISIBLE);
                            devicesDialog.getRl2().setVisibility(View.VISIBLE);
                            devicesDialog.getRl3().setVisibility(View.GONE);
                            devicesDialog.getName1().setText(split[0]);
                            devicesDialog.getName2().setText(split[1]);
                            devicesDialog.getText2().setText("场景联动");
                            devicesDialog.getText1().setVisibility(View.GONE);
                            devicesDialog.getText3().setVisibility(View.GONE);
                            devicesDialog.getText4().setText("场景联动");
                            if (cmd == 48) {
                                devicesDialog.getToggle1().setToggleOn();
                                devicesDialog.getToggle2().setToggleOff();
                            } else if (cmd == 3) {
                                devicesDialog.getToggle1().setToggleOff();
                                devicesDialog.getToggle2().setToggleOn();
                            }
                            devicesDialog.getToggle1().setOnClickListener(v -> {
                                if (devicesDialog.getToggle1().isToggleOn()) {
                                    devicesDialog.getToggle2().setToggleOn();
                                    devicesDialog.getToggle1().setToggleOff();
                                } else {
                                    devicesDialog.getToggle1().setToggleOn();
                                    devicesDialog.getToggle2().setToggleOff();
                                }

                            });
                            devicesDialog.getToggle2().setOnClickListener(v -> {
                                if (devicesDialog.getToggle2().isToggleOn()) {
                                    devicesDialog.getToggle1().setToggleOn();
                                    devicesDialog.getToggle2().setToggleOff();
                                } else {
                                    devicesDialog.getToggle1().setToggleOff();
                                    devicesDialog.getToggle2().setToggleOn();
                                }

                            });
                        } else if (9 == type) {
                            devicesDialog.getDevices().setText("插座");
                            devicesDialog.getName1().setText(equipmentBean.getEQUIPMENT_NAME());
                            devicesDialog.getRl1().setVisibility(View.VISIBLE);
                            devicesDialog.getRl2().setVisibility(View.GONE);
                            devicesDialog.getRl3().setVisibility(View.GONE);

                            devicesDialog.getToggle1().setOnClickListener(toggleClickListener);
                            if (cmd == 8) {
                                devicesDialog.getToggle1().setToggleOff();
                            } else if (cmd == 12) {
                                devicesDialog.getToggle1().setToggleOn();
                            }
                        } else {
                            // Sensor types get their device label here. Any other type leaves the
                            // label unset but still gets the single row with the arm and disarm
                            // texts.
                            if (49 == type) {
                                devicesDialog.getDevices().setText("门磁");
                                devicesDialog.getName1().setText(equipmentBean.getEQUIPMENT_NAME());
                            } else if (52 == type) {
                                devicesDialog.getDevices().setText("SOS报警传感器");
                                devicesDialog.getName1().setText(equipmentBean.getEQUIPMENT_NAME());
                            } else if (54 == type) {
                                devicesDialog.getDevices().setText("水浸传感器");
                                devicesDialog.getName1().setText(equipmentBean.getEQUIPMENT_NAME());
                            } else if (53 == type) {
                                devicesDialog.getDevices().setText("可燃气体传感器");
                                devicesDialog.getName1().setText(equipmentBean.getEQUIPMENT_NAME());
                            } else if (50 == type) {
                                devicesDialog.getDevices().setText("人体红外传感器");
                                devicesDialog.getName1().setText(equipmentBean.getEQUIPMENT_NAME());
                            } else if (55 == type) {
                                devicesDialog.getDevices().setText("烟雾探测传感器");
                                devicesDialog.getName1().setText(equipmentBean.getEQUIPMENT_NAME());
                            }
                            devicesDialog.getRl1().setVisibility(View.VISIBLE);
                            devicesDialog.getRl2().setVisibility(View.GONE);
                            devicesDialog.getRl3().setVisibility(View.GONE);
                            devicesDialog.getText2().setText("布防");
                            devicesDialog.getText4().setText("布防");
                            devicesDialog.getText1().setText("撤防");
                            devicesDialog.getText3().setText("撤防");
                            devicesDialog.getToggle1().setOnClickListener(toggleClickListener);
                            // 1 and 0 match the values written by getDevicesCMD's final branch.
                            if (cmd == 1) {
                                devicesDialog.getToggle1().setToggleOn();
                            } else if (cmd == 0) {
                                devicesDialog.getToggle1().setToggleOff();
                            }
                        }
                    } else if (equipmentBean != null && equipmentBean.getTYPE().intValue() == 16) {
                        // mIrDevicesBean is set only by a tap on an IR tile, so for a type-16
                        // entry the label and learn flag come from that tap rather than from the
                        // entry's IR id.
                        if (mIrDevicesBean != null) {
                            int irStudy = mIrDevicesBean.getIRSTUDY();
                            String name = mIrDevicesBean.getDevicesName();
                            int type = mIrDevicesBean.getTYPE();
                            devicesDialog.getText1().setText("关");
                            devicesDialog.getText2().setText("开");
                            devicesDialog.getRl1().setVisibility(View.VISIBLE);
                            showIedevicesHui(irStudy, type, name, mSceneDevicesBean);
                        }
                    }
                }


            }
        }
    }

    /**
     * Labels the dialog for an IR device by its type and uses only the first row. Types handled
     * through setIrDevices get a label, the name and toggle1 on. Types 5, 6 and 7 set their own
     * label, name and an initial toggle state. Afterwards toggle1 gets the plain flip listener.
     */
    private void showIedevicesHui(int irstudy, int irtype, String name, SceneDevicesBean sceneDevicesBean) {
        if (irtype == 1) {
            setIrDevices(name, "有线电视机顶盒");
        } else if (irtype == 2) {
            setIrDevices(name, "电视机");
        } else if (irtype == 3) {
            setIrDevices(name, "DVD播放机");

        } else if (irtype == 5) {
//            投影 power poweroff
            devicesDialog.getDevices().setText("投影仪");
            devicesDialog.getName1().setText(name);
            String ircommand = sceneDevicesBean.getPOWERONOFF();
            int cmd = sceneDevicesBean.getEQUIPMENT_CMD();
            if (irstudy == 0) {
                if (ircommand.equals("poweroff")) {
                    devicesDialog.getToggle1().setToggleOff();
                } else {
                    devicesDialog.getToggle1().setToggleOn();
                }
            } else if (irstudy == 1) {
                if (cmd == 11) {
                    devicesDialog.getToggle1().setToggleOff();
                } else {
                    devicesDialog.getToggle1().setToggleOn();
                }
            }
        } else if (irtype == 6) {
            //风扇:power  poweroff
            devicesDialog.getDevices().setText("风扇");
            devicesDialog.getName1().setText(name);
            String ircommand = sceneDevicesBean.getPOWERONOFF();
            int cmd = sceneDevicesBean.getEQUIPMENT_CMD();
            if (irstudy == 0) {
                if (ircommand.equals("poweroff")) {
                    devicesDialog.getToggle1().setToggleOff();
                } else {
                    devicesDialog.getToggle1().setToggleOn();
                }
            } else if (irstudy == 1) {
                if (cmd == 11) {
                    devicesDialog.getToggle1().setToggleOff();
                } else {
                    devicesDialog.getToggle1().setToggleOn();
                }

            }
        } else if (irtype == 7) {
            //空调:on off
            devicesDialog.getDevices().setText("空调");
            devicesDialog.getName1().setText(name);
            String ircommand = sceneDevicesBean.getPOWERONOFF();
            // The air conditioner shows on for any non-empty key name other than "off". An empty
            // or null name leaves the toggle unchanged at this point.
            if (!TextUtils.isEmpty(ircommand) && !ircommand.equals("off")) {
                devicesDialog.getToggle1().setToggleOn();
            }
        } else if (irtype == 8) {
            setIrDevices(name, "智能灯泡");
        } else if (irtype == 10) {
            setIrDevices(name, "互联网电视机顶盒");
        } else if (irtype == 12) {
            setIrDevices(name, "扫地机器人");
        } else if (irtype == 13) {
            setIrDevices(name, "音响");
        } else if (irtype == 14) {
            setIrDevices(name, "相机");
        } else if (irtype == 15) {
            setIrDevices(name, "空气净化器");
        }

        // Rows two and three are hidden for every IR type.
        devicesDialog.getRl2().setVisibility(View.GONE);
        devicesDialog.getRl3().setVisibility(View.GONE);
        // Runs for every irtype after the branches above, so its result is what the toggle finally
        // shows. With irstudy 0 the state comes from the stored key name: "poweroff" or "off" is
        // off, and the value must be non-null. With irstudy 1 it comes from the command, where 11 is off.
        String ircommand = sceneDevicesBean.getPOWERONOFF();
        int cmd = sceneDevicesBean.getEQUIPMENT_CMD();
        if (irstudy == 0) {
            if (ircommand.equals("poweroff") || ircommand.equals("off")) {
                devicesDialog.getToggle1().setToggleOff();
            } else {
                devicesDialog.getToggle1().setToggleOn();
            }

        } else if (irstudy == 1) {
            if (cmd == 11) {
                devicesDialog.getToggle1().setToggleOff();
            } else {
                devicesDialog.getToggle1().setToggleOn();
            }

        }

        if (irtype == 1 || irtype == 10 || irtype == 2) {
            devicesDialog.getToggle1().setOnClickListener(toggleClickListener);
        } else {
            devicesDialog.getToggle1().setOnClickListener(toggleClickListener);
        }
    }

    /**
     * Shared labelling for IR types without their own branch. It sets the device label and name,
     * shows row one and turns toggle1 on, which the final block of showIedevicesHui can switch off
     * again.
     */
    private void setIrDevices(String name, String text) {
        devicesDialog.getDevices().setText(text);
        devicesDialog.getName1().setText(name);
        devicesDialog.getRl1().setVisibility(View.VISIBLE);
        devicesDialog.getToggle1().setToggleOn();
    }

    @SuppressLint("NewApi")
    public void showOurDevices(EquipmentViewHolder holder, List<DevicesInterfaceBean> equipmentBeans, Integer roomId) {
        if (equipmentBeans != null) {

            HashMap<Integer, Integer> mapDeviceOpen = DeviceImageResours.MapDeviceOpen();
            HashMap<Integer, Integer> mapDeviceClose = DeviceImageResours.MapDeviceClose();
            int windowsWidth = Commonutils.getWindowsWidth(context);
            // Tiles are a quarter of the window width minus 25, for example 1080 / 4 - 25 = 245.
            // The same LayoutParams object is given to every tile of this call.
            int width = windowsWidth / 4 - 25;
            String[] split;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = width;

            for (DevicesInterfaceBean devicesInterfaceBean : equipmentBeans) {
                if (devicesInterfaceBean != null) {
                    // Objects.equals compares the Integer ids by value and also handles a null
                    // room id.
                    if (Objects.equals(roomId, devicesInterfaceBean.get_ROOMID())) {
                        if (devicesInterfaceBean instanceof EquipmentBean) {
                            EquipmentBean equipmentBean = (EquipmentBean) devicesInterfaceBean;
                            int mac = equipmentBean.getEQUIPMENT_SHORT_MAC();
                            // Returns 0 when the scene has no entry for this MAC. That draws
                            // closed icons, and no tiles at all for multi-gang lights, since no
                            // select bit is set.
                            int cmd = getCmd(mac);
                            int type = equipmentBean.getEQUIPMENT_TYPE();
                            if (1 == type || 80 == type) {
                                // Bit 0x04 is the on bit of the one-gang encoding, so 12 draws
                                // open and 8 draws closed.
                                getNormalDevices(holder, params, equipmentBean, (cmd & 0x04) != 0 ?
                                        mapDeviceOpen.get(1) : mapDeviceClose.get(1), equipmentBean.getDevicesName());
                            } else if (2 == type || 81 == type) {
                                split = equipmentBean.getEQUIPMENT_NAME().split(",");
                                // A tile is added only for a gang whose select bit is set, and it
                                // is named from the matching part of the comma-separated name. For
                                // example, 34 = 0x22 gives two closed tiles, and 48 = 0x30 gives
                                // one open tile for gang one.
                                if ((cmd & 0x20) != 0) {
                                    getNormalDevices(holder, params, equipmentBean, (cmd & 0x10) != 0 ? mapDeviceOpen.get(2) : mapDeviceClose.get(2), split[0]);
                                }
                                if ((cmd & 0x02) != 0) {
                                    getNormalDevices(holder, params, equipmentBean, (cmd & 0x01) != 0 ? mapDeviceOpen.get(2) : mapDeviceClose.get(2), split[1]);
                                }

                            } else if (3 == type || 82 == type) {
                                // Same scheme for three gangs, using the bit pairs 0x20/0x10,
                                // 0x08/0x04 and 0x02/0x01 and the icons stored under key 3.
                                split = equipmentBean.getEQUIPMENT_NAME().split(",");
                                if ((cmd & 0x20) != 0) {
                                    getNormalDevices(holder, params, equipmentBean, (cmd & 0x10) != 0 ? mapDeviceOpen.get(3) : mapDeviceClose.get(3), split[0]);


                                }
                                if ((cmd & 0x08) != 0) {
                                    getNormalDevices(holder, params, equipmentBean, (cmd & 0x04) != 0 ? mapDeviceOpen.get(3) : mapDeviceClose.get(3), split[1]);

                                }
                                if ((cmd & 0x02) != 0) {
                                    getNormalDevices(holder, params, equipmentBean, (cmd & 0x01) != 0 ? mapDeviceOpen.get(3) : mapDeviceClose.get(3), split[2]);
                                }
                            } else if (4 == type) {
                                // Curtain types compare whole values: 48 for type 4 and 80 for
                                // type 8. Both use the icons stored under key 4.
                                getNormalDevices(holder, params, equipmentBean, cmd == 48 ? mapDeviceOpen.get(4) :
                                        mapDeviceClose.get(4), equipmentBean.getDevicesName());
                            } else if (8 == type) {
                                getNormalDevices(holder, params, equipmentBean, cmd == 80 ? mapDeviceOpen.get(4) :
                                        mapDeviceClose.get(4), equipmentBean.getDevicesName());
                            } else if (9 == type) {
                                // Type 9 uses the one-gang on bit.
                                getNormalDevices(holder, params, equipmentBean, (cmd & 0x04) != 0 ?
                                        mapDeviceOpen.get(9) : mapDeviceClose.get(9), equipmentBean.getDevicesName());
                            } else if (49 == type) {
                                // Sensors show their message icon when the command is 1. Otherwise
                                // types 50 to 55 fall back to the shared sensor icon, and type 49
                                // to its own offline icon.
                                int deviceId = cmd == 1 ? R.drawable.message_magnet : R.drawable.offline_magnet;
                                getNormalDevices(holder, params, equipmentBean, deviceId, equipmentBean.getDevicesName());
                            } else if (33 == type) {
                                String[] equipmentName = equipmentBean.getEQUIPMENT_NAME().split(",");
                                // Type 33 always uses the open icon stored under key 32. The label
                                // shows the first name part for 48 and the second part for any
                                // other command.
                                getNormalDevices(holder, params, equipmentBean, mapDeviceOpen.get(32),
                                        cmd == 48 ? equipmentName[0] : equipmentName[1]);
                            } else if (50 == type) {
                                //人体红外传感器
                                int deviceId = cmd == 1 ? R.drawable.message_body : R.drawable.sensor;
                                getNormalDevices(holder, params, equipmentBean, deviceId, equipmentBean.getDevicesName());
                            } else if (52 == type) {
                                //SOS报警传感器
                                int deviceId = cmd == 1 ? R.drawable.message_sos : R.drawable.sensor;
                                getNormalDevices(holder, params, equipmentBean, deviceId, equipmentBean.getDevicesName());
                            } else if (53 == type) {
                                //可燃气体传感器
                                int deviceId = cmd == 1 ? R.drawable.message_gas : R.drawable.sensor;
                                getNormalDevices(holder, params, equipmentBean, deviceId, equipmentBean.getDevicesName());
                            } else if (54 == type) {
                                //水浸传感器
                                int deviceId = cmd == 1 ? R.drawable.message_water : R.drawable.sensor;
                                getNormalDevices(holder, params, equipmentBean, deviceId, equipmentBean.getDevicesName());
                            } else if (55 == type) {
                                //烟雾探测传感器
                                int deviceId = cmd == 1 ? R.drawable.message_fog : R.drawable.sensor;
                                getNormalDevices(holder, params, equipmentBean, deviceId, equipmentBean.getDevicesName());
                            }
                        } else if (devicesInterfaceBean instanceof IRDevicesBean) {
                            IRDevicesBean irDevicesBean = (IRDevicesBean) devicesInterfaceBean;
                            // IR tiles get a fixed icon for each IR type and do not reflect the
                            // scene command.
                            int irtype = irDevicesBean.getTYPE();
                            if (irtype == 1) {
                                getIrDevices(holder, params, irDevicesBean, R.drawable.ba_main_smart_icon_remote_box);
                            } else if (irtype == 2) {
                                getIrDevices(holder, params, irDevicesBean, R.drawable.ba_main_smart_icon_tv);
                            } else if (irtype == 3) {
                                getIrDevices(holder, params, irDevicesBean, R.drawable.ba_main_smart_icon_dvd);
                            } else if (irtype == 5) {
                                getIrDevices(holder, params, irDevicesBean, R.drawable.ba_main_smart_icon_pro);
                            } else if (irtype == 6) {
                                getIrDevices(holder, params, irDevicesBean, R.drawable.ba_main_smart_icon_fan);
                            } else if (irtype == 7) {
                                getIrDevices(holder, params, irDevicesBean, R.drawable.ba_main_smart_icon_air);
                            } else if (irtype == 8) {
                                getIrDevices(holder, params, irDevicesBean, R.drawable.ba_main_smart_icon_light);
                            } else if (irtype == 10) {
                                getIrDevices(holder, params, irDevicesBean, R.drawable.ba_main_smart_icon_wifi_box);
                            } else if (irtype == 12) {
                                getIrDevices(holder, params, irDevicesBean, R.drawable.ic_launcher_);
                            } else if (irtype == 13) {
                                getIrDevices(holder, params, irDevicesBean, R.drawable.ba_main_smart_icon_main_engine);
                            } else if (irtype == 14) {
                                getIrDevices(holder, params, irDevicesBean, R.drawable.ba_main_smart_icon_camera);
                            } else if (irtype == 15) {
                                getIrDevices(holder, params, irDevicesBean, R.drawable.ba_main_smart_icon_stb);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the command of the first scene entry with this short MAC, or 0 when none matches.
     * When several entries share a MAC, list order decides which one wins.
     */
    private int getCmd(int mac) {
        int cmd = 0;
        for (SceneDevicesBean sceneDevicesBean : sceneDevicesBeans) {
            if (sceneDevicesBean.getEQUIPMENT_SHORT_MAC().intValue() == mac) {
                return sceneDevicesBean.getEQUIPMENT_CMD();
            }
        }
        return cmd;
    }

    /**
     * Same search as getCmd, but it returns the entry itself or null, so setMac can change the
     * entry in place.
     */
    private SceneDevicesBean getSceneDevices(int mac) {
        for (SceneDevicesBean sceneDevicesBean : sceneDevicesBeans) {
            if (sceneDevicesBean.getEQUIPMENT_SHORT_MAC().intValue() == mac) {
                return sceneDevicesBean;
            }
        }
        return null;
    }

    /**
     * Creates one tile and tags it with the equipment bean, which onClick and onLongClick use to
     * tell wired tiles from IR tiles. All gang tiles of one device carry the same bean, so any of
     * them opens the same scene entry.
     */
    private void getNormalDevices(EquipmentViewHolder holder, LinearLayout.LayoutParams params, EquipmentBean equipmentBean, int deviceId, String text) {
        EquipmentLayout equipmentRl;
        equipmentRl = new EquipmentLayout(context);
        equipmentRl.setLayoutParams(params);
        equipmentRl.setImage(deviceId);
        equipmentRl.setText(text);
        equipmentRl.setTag(equipmentBean);
        equipmentRl.setOnLongClickListener(this);
        equipmentRl.setOnClickListener(this);
        holder.equipmentGl.addView(equipmentRl);
    }

    /**
     * IR counterpart of getNormalDevices: the label is the IR device's name, and the tag is the
     * IRDevicesBean.
     */
    private void getIrDevices(EquipmentViewHolder holder, LinearLayout.LayoutParams params, IRDevicesBean irDevicesBean, int resId) {
        EquipmentLayout equipmentRl = new EquipmentLayout(context);
        equipmentRl.setLayoutParams(params);
        equipmentRl.setImage(resId);
        equipmentRl.setText(irDevicesBean.getDevicesName());
        equipmentRl.setTag(irDevicesBean);
        equipmentRl.setOnLongClickListener(this);
        equipmentRl.setOnClickListener(this);
        holder.equipmentGl.addView(equipmentRl);
    }


    /**
     * One room row, made of the room name and the grid that showOurDevices fills with tiles.
     */
    public class EquipmentViewHolder extends RecyclerView.ViewHolder {
        private TextView roomName;
        private GridLayout equipmentGl;

        public GridLayout getEquipmentGl() {
            return equipmentGl;
        }

        EquipmentViewHolder(View itemView) {
            super(itemView);
            roomName = (TextView) ViewFindUtils.find(itemView, R.id.room_name);
            equipmentGl = (GridLayout) ViewFindUtils.find(itemView, R.id.equipment);
        }
    }


}
