/*
 * Builds the device screen as a list of room rows. Each row shows the room name above a GridLayout
 * of device tiles. The constructor keeps only the rooms that have devices, sorts them, and saves
 * their ids in preferences under "rooms". When a row is bound, showOurDevices reorders that room's
 * device list in place and adds one tile per device or per channel. The tile icon comes from the
 * online flag and the on/off bits. The mShowAdd flag, which getItemCount reloads from preferences,
 * decides whether tiles get control listeners plus an extra add tile, or modify listeners.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.AirConditionControlActivity;
import ixmebex.cn.dsns_znjj.activity.AirConditionV3Activity;
import ixmebex.cn.dsns_znjj.activity.AndroidInternetSetTopBoxActivity;
import ixmebex.cn.dsns_znjj.activity.AndroidProjectorActivity;
import ixmebex.cn.dsns_znjj.activity.AndroidSetTopBoxActivity;
import ixmebex.cn.dsns_znjj.activity.SmartTvControlActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.DevicesInterfaceBean;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.fragment.EquipmentFragment;
import ixmebex.cn.dsns_znjj.interf.AddHWDevicesClickListener;
import ixmebex.cn.dsns_znjj.interf.BrokeClickListener;
import ixmebex.cn.dsns_znjj.interf.ControlCurtainClickListener;
import ixmebex.cn.dsns_znjj.interf.ControlOneLightClickListener;
import ixmebex.cn.dsns_znjj.interf.ControlSlotClickListener;
import ixmebex.cn.dsns_znjj.interf.ControlThreeLightClickListener;
import ixmebex.cn.dsns_znjj.interf.ControlThreeSceneListener;
import ixmebex.cn.dsns_znjj.interf.ControlTwoLightClickListener;
import ixmebex.cn.dsns_znjj.interf.ControlTwoSceneListener;
import ixmebex.cn.dsns_znjj.interf.IndoorClickListener;
import ixmebex.cn.dsns_znjj.interf.ModifyEquipmentLongClickListener;
import ixmebex.cn.dsns_znjj.interf.ModifyIRDevicesBeanLongClickListener;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.DeviceImageResours;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;
import ixmebex.cn.dsns_znjj.view.EquipmentLayout;
import ixmebex.cn.dsns_znjj.view.WaveView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Description: 设备适配器
 */
public class EquipmentAdapter extends RecyclerView.Adapter implements SectionIndexer, Serializable {
    private static final String TAG = EquipmentAdapter.class.getSimpleName();
    /**
     * True selects control mode: tiles get control or offline listeners, and an add tile ends each
     * room. False selects modify mode. Every call to getItemCount overwrites it from the
     * "MSHOWADD" preference, so a value from setmShowAdd only lasts until the next count query.
     */
    private boolean mShowAdd;
    /**
     * Passed to each AddHWDevicesClickListener created for the add tiles.
     */
    private EquipmentFragment equipmentFragment;
    /**
     * Holds the listener created for the most recently bound add tile; each bind replaces it.
     */
    private View.OnClickListener addHWDevicesClickListener;
    /**
     * 家电机顶盒图标点击
     */
    private View.OnClickListener controlWifiBoxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tile's icon view carries the IRDevicesBean as its tag, set in getIrDevices. The
            // IR id is stored under "IRDevicesBean" before the activity starts, and the bean is
            // also sent as an extra. If the room's satellite check fails, only a toast is shown.
            IRDevicesBean irDevicesBean = (IRDevicesBean) v.getTag();
            if (isOnLineOffLine(irDevicesBean)) {
                SPUtils.put(Smart360Application.instance, "IRDevicesBean", irDevicesBean.getIRID());
                Intent intent = new Intent(context, AndroidInternetSetTopBoxActivity.class);
                intent.putExtra("IRDevicesBean", irDevicesBean);
                context.startActivity(intent);
            } else {
                Commonutils.showToast(context, "红卫星离线,请检查");
            }
        }
    };
    /**
     * 家电空调图标点击
     */
    private View.OnClickListener controlAirClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e(TAG, "******YUANDAN******");
            EquipmentDao instance = EquipmentDao.getInstance();
            // Unlike the other IR listeners, this one does not store the IR id in preferences.
            // IRVER 3 opens AirConditionV3Activity; any other version opens
            // AirConditionControlActivity.
            IRDevicesBean irDevicesBean = (IRDevicesBean) v.getTag();
            if (isOnLineOffLine(irDevicesBean)) {
                Log.e(TAG, "true  *******");
                Intent intent = new Intent(context, irDevicesBean.getIRVER() == 3 ? AirConditionV3Activity
                        .class : AirConditionControlActivity.class);
                intent.putExtra("IRDevicesBean", irDevicesBean);
                context.startActivity(intent);
            } else {
                Commonutils.showToast(context, "红卫星离线,请检查");
            }
        }
    };
    /**
     * 家电投影仪图标点击
     */
    private View.OnClickListener controlProjectorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same flow as the set-top box listener, but it opens AndroidProjectorActivity.
            IRDevicesBean irDevicesBean = (IRDevicesBean) v.getTag();
            if (isOnLineOffLine(irDevicesBean)) {
                SPUtils.put(Smart360Application.instance, "IRDevicesBean", irDevicesBean.getIRID());
                Intent intent = new Intent(context, AndroidProjectorActivity.class);
                intent.putExtra("IRDevicesBean", irDevicesBean);
                context.startActivity(intent);
            } else {
                Commonutils.showToast(context, "红卫星离线,请检查");
            }
        }
    };
    /**
     * 家电IPTV图标点击
     */
    private View.OnClickListener controlIPTVClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Used for IR type 1. It stores the IR id, then opens AndroidSetTopBoxActivity.
            IRDevicesBean irDevicesBean = (IRDevicesBean) v.getTag();
            if (isOnLineOffLine(irDevicesBean)) {
                SPUtils.put(Smart360Application.instance, "IRDevicesBean", irDevicesBean.getIRID());
                Intent intent = new Intent(context, AndroidSetTopBoxActivity.class);
                intent.putExtra("IRDevicesBean", irDevicesBean);
                context.startActivity(intent);
            } else {
                Commonutils.showToast(context, "红卫星离线,请检查");
            }
        }
    };
    /**
     * 家电电视图标点击
     */
    private View.OnClickListener controlTVClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Used for IR type 2. It stores the IR id, then opens SmartTvControlActivity.
            IRDevicesBean irDevicesBean = (IRDevicesBean) v.getTag();
            if (isOnLineOffLine(irDevicesBean)) {
                SPUtils.put(Smart360Application.instance, "IRDevicesBean", irDevicesBean.getIRID());
                Intent intent = new Intent(context, SmartTvControlActivity.class);
                intent.putExtra("IRDevicesBean", irDevicesBean);
                context.startActivity(intent);
            } else {
                Commonutils.showToast(context, "红卫星离线,请检查");
            }
        }
    };

    /**
     * Only stored by its setter; nothing in this adapter reads it.
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    private View.OnScrollChangeListener mOnScrollChangeListener;
    /**
     * Maps a room id to that room's devices, mixing EquipmentBean and IRDevicesBean.
     * showOurDevices reorders these lists in place, so any code holding the same map sees the
     * grouped order.
     */
    private ArrayMap<Integer, ArrayList<DevicesInterfaceBean>> equipmentBeanMaps;
    /**
     * Defines the rows: one adapter position per entry. While this is null, getItemCount returns
     * 0.
     */
    private List<RoomBean> roomBeans;
    private Context context;
    /**
     * After construction, this holds the ids of the sorted rooms that have devices and a matching
     * RoomBean, in display order.
     */
    private List<Integer> roomIds;

    /**
     * Replaces the rows and redraws. It does not update roomIds or the "rooms" preference, which
     * only the constructor writes.
     */
    public void setRoomBeans(List<RoomBean> roomBeans) {
        this.roomBeans = roomBeans;
        notifyDataSetChanged();
    }

    /**
     * Triggers a redraw, but getItemCount reloads mShowAdd from preferences, so the stored
     * preference decides the mode actually used.
     */
    public void setmShowAdd(boolean mShowAdd) {
        this.mShowAdd = mShowAdd;
        notifyDataSetChanged();
    }

    public ArrayMap<Integer, ArrayList<DevicesInterfaceBean>> getEquipmentBeanMaps() {
        return equipmentBeanMaps;
    }

    public List<Integer> getRoomIds() {
        return roomIds;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list to show the new map.
     */
    public void setEquipmentBeanMaps(final ArrayMap<Integer, ArrayList<DevicesInterfaceBean>> equipmentBeanMaps) {
        this.equipmentBeanMaps = equipmentBeanMaps;
    }

    public List<RoomBean> getRoomBeans() {
        return roomBeans;
    }

    /**
     * The row list is derived from the map plus the given rooms. If no room has devices, roomBeans
     * stays null and the adapter shows nothing.
     */
    public EquipmentAdapter(Context context, ArrayMap<Integer, ArrayList<DevicesInterfaceBean>> equipmentBeanMaps,
                            List<RoomBean> roomBeen, EquipmentFragment equipmentFragment) {
        this.context = context;
        this.equipmentBeanMaps = equipmentBeanMaps;
        this.equipmentFragment = equipmentFragment;
        // Collects the id of every room whose device list is non-empty; rooms with empty lists get
        // no row.
        Set<Integer> keys = equipmentBeanMaps.keySet();
        roomIds = new ArrayList<>();
        for (Integer integer : keys) {
            ArrayList<DevicesInterfaceBean> equipmentBeans = equipmentBeanMaps.get(integer);
            if (equipmentBeans.size() > 0) {
                roomIds.add(integer);
            }
        }
        // Rooms with devices but no match in roomBeen are dropped here. If none match, roomBeans
        // becomes an empty list and the saved string is empty.
        if (roomIds.size() != 0) {
            List<RoomBean> roomBeans = new ArrayList<>();
            for (Integer roomId : roomIds) {
                RoomBean roomBean = query(roomBeen, roomId);
                if (roomBean != null) {
                    roomBeans.add(roomBean);
                }
            }
            // The order comes from RoomBean's natural ordering. roomIds is then rebuilt so it
            // follows the same order.
            Collections.sort(roomBeans);
            roomIds.clear();
            for (RoomBean roomBean : roomBeans) {
                roomIds.add(roomBean.getROOM_ID());
            }
            // Joins the ids with commas, without a trailing comma. For example, [3, 7, 12] gives
            // "3,7,12" and [5] gives "5".
            String rooms = "";
            if (roomIds.size() > 1) {
                for (int i = 0; i < roomIds.size() - 1; i++) {
                    rooms = rooms + String.valueOf(roomIds.get(i)) + ",";
                }
                rooms = rooms + String.valueOf(roomIds.get(roomIds.size() - 1));
            } else if (roomIds.size() == 1) {
                rooms = rooms + String.valueOf(roomIds.get(0));
            }
            // Saves the displayed room ids in order under "rooms". The else branch stores an empty
            // string when no room has devices.
            SPUtils.put(context, "rooms", rooms);
            this.roomBeans = roomBeans;

        } else {
            SPUtils.put(context, "rooms", "");
        }
    }

    /**
     * 按房间ID查找房间，找到则返回新的房间对象，否则返回null
     */
    private RoomBean query(List<RoomBean> roomBeen, int integer) {
        // Linear scan that stops at the first matching id. The result is a fresh RoomBean built
        // from only the id and name. A null list or a missing id returns null.
        RoomBean roomBean1 = null;
        if (roomBeen != null) {
            for (RoomBean roomBean : roomBeen) {
                if (roomBean.getROOM_ID() == integer) {
                    roomBean1 = new RoomBean(integer, roomBean.getROOM_NAME());
                    break;
                }
            }
        }
        return roomBean1;
    }

    @Override
    public EquipmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each row spans the full window width reported by Commonutils, whatever the parent's
        // size.
        params.width = Commonutils.getWindowsWidth(context);
        View view = View.inflate(context, R.layout.item_equipment_lv, null);
        view.setLayoutParams(params);
        return new EquipmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The binding code below only adds tiles to equipmentGl. Marking the holder non-recyclable
        // keeps it out of the recycled pool, so it is never handed to another room with old tiles
        // still in it.
        holder.setIsRecyclable(false);
        int roomID = roomBeans.get(position).getROOM_ID();
        ArrayList<DevicesInterfaceBean> equipmentBeans = equipmentBeanMaps.get(roomID);
        // Looks the room up again in roomBeans itself, so it is normally found. A null device list
        // still reaches showOurDevices, which then draws only the add tile.
        RoomBean roomBean = query(roomBeans, roomID);
        if (roomBean != null) {
            showOurDevices((EquipmentViewHolder) holder, equipmentBeans, roomBean);
        }
    }

    @Override
    public int getItemCount() {
        // RecyclerView calls this during layout, so the mode flag is refreshed from preferences
        // before rows are bound.
        mShowAdd = SPUtils.getBoolean(Smart360Application.instance, "MSHOWADD");
        return roomBeans == null ? 0 : roomBeans.size();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Compares each room's uppercased first pinyin character, as a char code, with
        // sectionIndex and returns the first match, or -1. For example, sectionIndex 75 matches a
        // name starting with 'k' or 'K'. An empty pinyin string would make charAt(0) throw.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = roomBeans.get(i).getNamePinyin();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex)
                return i;
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the uppercased first pinyin character as the section number. For example, 'k'
        // gives 75.
        return Character.toUpperCase(roomBeans.get(position).getNamePinyin().charAt(0));
    }

    /**
     * Fills one room row. It sets the room name, groups and reorders the device list, then walks
     * it, adding tiles to holder.equipmentGl. One tile is added per device, per channel for
     * multi-channel lights and scenes, or one per IR appliance. In control mode, an add tile comes
     * last. Devices whose ROOM_ID differs from the row's room, and types with no case, add
     * nothing.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showOurDevices(final EquipmentViewHolder holder, final List<DevicesInterfaceBean> equipmentBeans,
                               final RoomBean roomBean) {
        holder.roomName.setText(AddFunctionUtils.getRoomName(roomBean.getROOM_NAME()));
        final int roomID = roomBean.getROOM_ID();
        // Tile width is a quarter of the window width after margins, computed with integer
        // division. For example, a 1080 px window gives (1080 - 15) / 4 - 4 = 266 - 4 = 262.
        int windowsWidth = (Commonutils.getWindowsWidth(context) - 15) / 4 - 4;
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mParams.width = windowsWidth;
        EquipmentLayout equipmentLayout;
        if (equipmentBeans != null) {
            // 按设备类型分组排序，红外设备排在最后
            final List<DevicesInterfaceBean> one = new ArrayList<>();
            final List<DevicesInterfaceBean> two = new ArrayList<>();
            final List<DevicesInterfaceBean> three = new ArrayList<>();
            final List<DevicesInterfaceBean> curtain_two_lv = new ArrayList<>();
            final List<DevicesInterfaceBean> slot = new ArrayList<>();
            final List<DevicesInterfaceBean> cj = new ArrayList<>();       //双路情景开关
            final List<DevicesInterfaceBean> cj_three = new ArrayList<>(); //三路场景
            final List<DevicesInterfaceBean> th = new ArrayList<>();       //室内模块
            final List<DevicesInterfaceBean> hw = new ArrayList<>();       //红卫星
            final List<DevicesInterfaceBean> ir = new ArrayList<>();
            for (DevicesInterfaceBean devicesInterface : equipmentBeans) {
                // Grouping uses getTYPE(), but the tile switch below uses getEQUIPMENT_TYPE().
                // Codes 80, 81 and 82 share groups with 1, 2 and 3.
                if (devicesInterface instanceof EquipmentBean) {
                    switch (devicesInterface.getTYPE()) {
                        case 80://一路灯
                        case 1:
                            one.add(devicesInterface);
                            break;
                        case 81://双路灯
                        case 2:
                            two.add(devicesInterface);
                            break;

                        case 82://三路灯
                        case 3:
                            three.add(devicesInterface);
                            break;

                        case 4://窗帘
                            curtain_two_lv.add(devicesInterface);
                            break;

                        case 8://窗帘
                            curtain_two_lv.add(devicesInterface);
                            break;
                        case 9://插座
                            slot.add(devicesInterface);
                            break;
                        case 33://双路情景开关
                            cj.add(devicesInterface);
                            break;

                        case 51://室内模块
                            th.add(devicesInterface);
                            break;
                        case 16://红卫星
                            hw.add(devicesInterface);
                            break;

                        case 38://三路场景
                            cj_three.add(devicesInterface);
                            break;
                        default:
                            ir.add(devicesInterface);
                            break;
                    }
                } else {
                    // IRDevicesBean and any other non-EquipmentBean entries go to the last group,
                    // after every EquipmentBean.
                    ir.add(devicesInterface);
                }
            }
            // The list is reordered in place, and it is the same list that equipmentBeanMaps
            // holds. The order becomes one-way, two-way and three-way lights, curtains, sockets,
            // two-way scenes, three-way scenes, indoor modules, satellites, and then every
            // non-EquipmentBean. Each group keeps its original relative order. An EquipmentBean
            // whose TYPE matches no case is kept in that last group.
            equipmentBeans.clear();
            equipmentBeans.addAll(one);
            equipmentBeans.addAll(two);
            equipmentBeans.addAll(three);
            equipmentBeans.addAll(curtain_two_lv);
            equipmentBeans.addAll(slot);
            equipmentBeans.addAll(cj);
            equipmentBeans.addAll(cj_three);
            equipmentBeans.addAll(th);
            equipmentBeans.addAll(hw);
            equipmentBeans.addAll(ir);
            // Icon tables keyed by device type: on, off and offline images. The keys used below
            // are 1, 2, 3, 4, 9 and 32.
            HashMap<Integer, Integer> map = DeviceImageResours.MapDeviceOpen();
            HashMap<Integer, Integer> map_close = DeviceImageResours.MapDeviceClose();
            HashMap<Integer, Integer> map_broke = DeviceImageResours.MapDeviceBroke();
            EquipmentDao instance = EquipmentDao.getInstance();
            for (DevicesInterfaceBean bean : equipmentBeans) {
                if (bean instanceof EquipmentBean) {
                    EquipmentBean equipmentBean = (EquipmentBean) bean;
                    // Skips equipment that lists a different room from the row being drawn, even
                    // though it sits in this room's list.
                    if (Objects.equals(equipmentBean.getROOM_ID(), roomID)) {
                        int equipmentType = equipmentBean.getEQUIPMENT_TYPE();
                        //当前设备的最新开关状态
                        int cmd;
                        // The stored record for the same short MAC, when present, supplies the
                        // on/off bits. Otherwise the bean's own value is used.
                        EquipmentBean e = instance.query(equipmentBean.getEQUIPMENT_SHORT_MAC());
                        if (e != null) {
                            cmd = e.getEQUIPMENT_ONOFF();
                        } else {
                            cmd = equipmentBean.getEQUIPMENT_ONOFF();
                        }
                        //当前设备的最新在离线状态
                        int online_offline = equipmentBean.getEQUIPMENT_ONLINEOFFLINE();
                        switch (equipmentType) {
                            case 80://一路灯
                            case 1:
                                // Bit 0x04 of cmd marks a one-way light as on. For example, cmd
                                // 0x04 shows the on icon and 0x00 the off icon. Offline devices
                                // always show the offline icon, and in control mode they get a
                                // BrokeClickListener.
                                if (online_offline == 1) {
                                    getNormalDevices(holder, mParams, equipmentBean.getDevicesName(), equipmentBean
                                            .getEQUIPMENT_SHORT_MAC(), (cmd & 0x04) != 0 ? map.get(1)
                                            : map_close.get(1), mShowAdd ? new
                                            ControlOneLightClickListener(equipmentBean, roomBean) : new
                                            ModifyEquipmentLongClickListener(context, equipmentBean));
                                } else {
                                    getNormalDevices(holder, mParams, equipmentBean.getDevicesName(), equipmentBean
                                            .getEQUIPMENT_SHORT_MAC(), map_broke.get(1), mShowAdd ?
                                            new BrokeClickListener(context) : new ModifyEquipmentLongClickListener
                                            (context, equipmentBean));
                                }
                                break;
                            case 81://双路灯
                            case 2:
                                if (online_offline == 1) {
                                    String deviceName = equipmentBean.getEQUIPMENT_NAME();
                                    String[] split = deviceName.split(",");
                                    // Draws channel tiles only when the comma-separated name has
                                    // exactly two parts. Bit 0x10 drives the first channel and bit
                                    // 0x01 the second. For example, cmd 0x10 shows channel one on
                                    // and channel two off. Both tiles share the MAC, so only the
                                    // name part in the tag tells them apart.
                                    if (split.length == 2) {
                                        //灯光有两路，而且两路的开关状态相互独立，所以需要将灯光按照路数拆分。
                                        getNormalDevices(holder, mParams, split[0], equipmentBean
                                                .getEQUIPMENT_SHORT_MAC(), (cmd & 0x10) != 0 ? map.get
                                                (2) : map_close.get(2),
                                                mShowAdd ? new ControlTwoLightClickListener(equipmentBean,
                                                        roomBean) :
                                                        new ModifyEquipmentLongClickListener(context,
                                                                equipmentBean));
                                        getNormalDevices(holder, mParams, split[1], equipmentBean
                                                .getEQUIPMENT_SHORT_MAC(), (cmd & 0x01) != 0 ? map.get
                                                (2) : map_close.get(2),
                                                mShowAdd ? new ControlTwoLightClickListener
                                                        (equipmentBean, roomBean) : new
                                                        ModifyEquipmentLongClickListener(context, equipmentBean));
                                    }
                                } else {
                                    // Offline devices get one tile per name part, whatever the
                                    // count. A name without commas gives a single tile.
                                    String deviceName = equipmentBean.getEQUIPMENT_NAME();
                                    String[] split = deviceName.split(",");
                                    for (String aSplit : split) {
                                        getNormalDevices(holder, mParams, aSplit, equipmentBean
                                                .getEQUIPMENT_SHORT_MAC(), map_broke.get(2),
                                                mShowAdd ? new BrokeClickListener(context) : new
                                                        ModifyEquipmentLongClickListener(context, equipmentBean));
                                    }
                                }
                                break;
                            case 82://三路灯
                            case 3:
                                if (online_offline == 1) {
                                    String deviceName = equipmentBean.getEQUIPMENT_NAME();
                                    String[] split = deviceName.split(",");
                                    // Needs exactly three name parts. The bits are 0x10, 0x04 and
                                    // 0x01, one per channel. For example, cmd 0x14 shows the first
                                    // two channels on and the third off.
                                    if (split.length == 3) {
                                        //灯光有三路，而且三路的开关状态相互独立，所以需要将灯光按照路数拆分。
                                        getNormalDevices(holder, mParams, split[0], equipmentBean
                                                .getEQUIPMENT_SHORT_MAC(), (cmd & 0x10) != 0 ? map.get
                                                (3) : map_close.get(3),
                                                mShowAdd ? new ControlThreeLightClickListener(equipmentBean, roomBean)
                                                        : new ModifyEquipmentLongClickListener(context,
                                                        equipmentBean));
                                        getNormalDevices(holder, mParams, split[1], equipmentBean
                                                .getEQUIPMENT_SHORT_MAC(),
                                                (cmd & 0x04) != 0 ? map.get(3)
                                                        : map_close.get(3),
                                                mShowAdd ? new ControlThreeLightClickListener(equipmentBean, roomBean)
                                                        : new ModifyEquipmentLongClickListener(context,
                                                        equipmentBean));
                                        getNormalDevices(holder, mParams, split[2], equipmentBean
                                                .getEQUIPMENT_SHORT_MAC(), (cmd & 0x01) != 0 ? map.get
                                                (3) : map_close.get(3),
                                                mShowAdd ? new ControlThreeLightClickListener(equipmentBean, roomBean)
                                                        : new ModifyEquipmentLongClickListener(context,
                                                        equipmentBean));
                                    }
                                } else {
                                    String deviceName = equipmentBean.getEQUIPMENT_NAME();
                                    String[] split = deviceName.split(",");
                                    for (String aSplit : split) {
                                        getNormalDevices(holder, mParams, aSplit, equipmentBean
                                                .getEQUIPMENT_SHORT_MAC(), map_broke.get(3),
                                                mShowAdd ? new BrokeClickListener(context)
                                                        : new ModifyEquipmentLongClickListener
                                                        (context, equipmentBean));
                                    }
                                }
                                break;
                            case 9://插座
                                if (online_offline == 1) {
                                    // Sockets use the same 0x04 bit as one-way lights, and a
                                    // ControlSlotClickListener in control mode.
                                    getNormalDevices(holder, mParams, equipmentBean.getDevicesName(), equipmentBean
                                            .getEQUIPMENT_SHORT_MAC(), (cmd & 0x04) != 0 ? map.get(9)
                                            : map_close.get(9), mShowAdd ? new
                                            ControlSlotClickListener(equipmentBean, roomBean, context)
                                            : new ModifyEquipmentLongClickListener(context, equipmentBean));
                                } else {
                                    getNormalDevices(holder, mParams, equipmentBean.getDevicesName(), equipmentBean
                                            .getEQUIPMENT_SHORT_MAC(), map_broke.get(9), mShowAdd ?
                                            new BrokeClickListener(context) : new ModifyEquipmentLongClickListener
                                            (context, equipmentBean));
                                }
                                break;
                            case 4://窗帘
                                if (online_offline == 1) {
                                    // For curtain type 4, the whole cmd value chooses the icon:
                                    // 0x30 shows the open image, 0x03 the closed image, and any
                                    // other value the paused drawable. Online curtains use
                                    // getCurtainDevices, which puts the listener on the whole
                                    // tile; offline ones fall back to a normal tile.
                                    if (cmd == 0x30) {
                                        getCurtainDevices(holder, mParams, equipmentBean, map.get(4), mShowAdd ? new ControlCurtainClickListener(
                                                equipmentBean, roomBean, context, holder) : new ModifyEquipmentLongClickListener(context, equipmentBean));
                                    } else if (cmd == 0x03) {
                                        getCurtainDevices(holder, mParams, equipmentBean, map_close.get
                                                (4), mShowAdd ? new
                                                ControlCurtainClickListener(equipmentBean, roomBean, context, holder)
                                                : new ModifyEquipmentLongClickListener(context, equipmentBean));
                                    } else {
                                        getCurtainDevices(holder, mParams, equipmentBean, R.drawable
                                                .chuanglianzanting, mShowAdd ? new ControlCurtainClickListener
                                                (equipmentBean, roomBean, context, holder) : new
                                                ModifyEquipmentLongClickListener(context, equipmentBean));
                                    }

                                } else {
                                    getNormalDevices(holder, mParams, equipmentBean.getDevicesName(), equipmentBean
                                            .getEQUIPMENT_SHORT_MAC(), map_broke.get(4), mShowAdd ?
                                            new BrokeClickListener(context) : new ModifyEquipmentLongClickListener
                                            (context, equipmentBean));
                                }
                                break;
                            case 8://窗帘
                                if (online_offline == 1) {
                                    // For curtain type 8, any non-zero cmd shows the open image
                                    // and zero shows the closed image. Both images come from the
                                    // type 4 entries.
                                    getCurtainDevices(holder, mParams, equipmentBean, cmd != 0 ? map.get(4)
                                            : map_close.get(4), mShowAdd ? new ControlCurtainClickListener
                                            (equipmentBean, roomBean, context, holder) : new
                                            ModifyEquipmentLongClickListener(context, equipmentBean));
                                } else {
                                    getNormalDevices(holder, mParams, equipmentBean.getDevicesName(), equipmentBean
                                            .getEQUIPMENT_SHORT_MAC(), map_broke.get(4), mShowAdd ?
                                            new BrokeClickListener(context) : new ModifyEquipmentLongClickListener
                                            (context, equipmentBean));
                                }
                                break;
                            case 33://双路情景开关
                                Log.e(TAG, "yuandan  TYPE_SCENE_SLEEP" + online_offline);
                                if (online_offline == 1) {
                                    String deviceName = equipmentBean.getEQUIPMENT_NAME();
                                    String[] split = deviceName.split(",");
                                    // An online two-way scene switch draws its two name parts with
                                    // fixed images and no state bits. A name that does not split
                                    // into exactly two parts draws nothing.
                                    if (split.length == 2) {
                                        //情景模式
                                        getNormalDevices(holder, mParams, split[0], equipmentBean
                                                .getEQUIPMENT_SHORT_MAC(), R.drawable.online_go_home, mShowAdd ? new
                                                ControlTwoSceneListener(equipmentBean, roomBean) : new
                                                ModifyEquipmentLongClickListener(context, equipmentBean));
                                        getNormalDevices(holder, mParams, split[1], equipmentBean
                                                .getEQUIPMENT_SHORT_MAC(), R.drawable.online_away_home, mShowAdd ? new
                                                ControlTwoSceneListener(equipmentBean, roomBean) : new
                                                ModifyEquipmentLongClickListener(context, equipmentBean));
                                    }

                                } else {
                                    // An offline scene switch shows one tile per name part, using
                                    // the offline icon stored under key 32.
                                    String deviceName = equipmentBean.getEQUIPMENT_NAME();
                                    String[] split = deviceName.split(",");
                                    for (String aSplit : split) {
                                        getNormalDevices(holder, mParams, aSplit, equipmentBean
                                                .getEQUIPMENT_SHORT_MAC(), map_broke.get(32),
                                                mShowAdd ? new BrokeClickListener(context) : new
                                                        ModifyEquipmentLongClickListener(context, equipmentBean));
                                    }
                                }

                                break;
                            case 16://红卫星设备
                                // The satellite icon depends only on the online flag. In control
                                // mode the listener is null, so tapping the tile does nothing
                                // here.
                                getNormalDevices(holder, mParams, equipmentBean.getDevicesName(), equipmentBean
                                                .getEQUIPMENT_SHORT_MAC(),
                                        online_offline == 1 ? R.drawable.ba_main_smart_icon_satellite : R.drawable
                                                .service_detail_default,
                                        mShowAdd ? null : new ModifyEquipmentLongClickListener(context,
                                                equipmentBean));
                                break;

                            case 51://室内模块
                                // The indoor module shows one tile whose icon depends on the
                                // online flag. It gets an IndoorClickListener in control mode.
                                getNormalDevices(holder, mParams, equipmentBean.getDevicesName(), equipmentBean
                                                .getEQUIPMENT_SHORT_MAC(),
                                        online_offline == 1 ? R.drawable.message_hmth_tm : R.drawable.sensor,
                                        mShowAdd ? new IndoorClickListener(equipmentBean, context) : new
                                                ModifyEquipmentLongClickListener(context, equipmentBean));
                                break;
                            case 38://三路场景
                                Log.e(TAG, "yuandan  TYPE_THREE_WAY_SCENE**** onlineoffline" + equipmentBean
                                        .getEQUIPMENT_ONLINEOFFLINE());
                                if (online_offline == 1) {
                                    String deviceName = equipmentBean.getEQUIPMENT_NAME();
                                    String[] split = deviceName.split(",");
                                    // Each of the three scene parts gets its own tile with the
                                    // same image. Inside this branch, online_offline is already 1,
                                    // so the ternaries always pick three_way_equipment.
                                    if (split.length == 3) {
                                        //每路场景单独显示
                                        getNormalDevices(holder, mParams, split[0], equipmentBean
                                                .getEQUIPMENT_SHORT_MAC(), online_offline == 1 ? R.drawable
                                                        .three_way_equipment : R.drawable.service_detail_default,
                                                mShowAdd ? new ControlThreeSceneListener(equipmentBean, roomBean)
                                                        : new ModifyEquipmentLongClickListener(context, equipmentBean));
                                        getNormalDevices(holder, mParams, split[1], equipmentBean
                                                .getEQUIPMENT_SHORT_MAC(), online_offline == 1 ? R.drawable
                                                        .three_way_equipment : R.drawable.service_detail_default,
                                                mShowAdd ? new ControlThreeSceneListener(equipmentBean, roomBean)
                                                        : new ModifyEquipmentLongClickListener(context, equipmentBean));
                                        getNormalDevices(holder, mParams, split[2], equipmentBean
                                                        .getEQUIPMENT_SHORT_MAC(),
                                                online_offline == 1 ? R.drawable.three_way_equipment : R.drawable
                                                        .service_detail_default,
                                                mShowAdd ? new ControlThreeSceneListener(equipmentBean, roomBean)
                                                        : new ModifyEquipmentLongClickListener(context, equipmentBean));
                                        Log.e(TAG, "yuandan EQUIPMENT_ONOFF" + equipmentBean.getEQUIPMENT_ONOFF());
                                    }


                                } else {
                                    // Offline three-way scenes show the default drawable per name
                                    // part instead of an icon table entry.
                                    String deviceName = equipmentBean.getEQUIPMENT_NAME();
                                    String[] split = deviceName.split(",");
                                    for (String aSplit : split) {
                                        getNormalDevices(holder, mParams, aSplit, equipmentBean
                                                .getEQUIPMENT_SHORT_MAC(), R.drawable.service_detail_default,
                                                mShowAdd ? new BrokeClickListener(context) : new
                                                        ModifyEquipmentLongClickListener(context, equipmentBean));
                                    }
                                }

                                break;
                        }
                    }
                } else {
                    // IR appliances are not filtered by room. Each type code maps to an icon and
                    // to one of the shared listeners above. Types other than 1, 2, 5, 7 and 10 get
                    // no tile.
                    if (bean instanceof IRDevicesBean) {
                        IRDevicesBean irDevicesBean = (IRDevicesBean) bean;
                        int irType = irDevicesBean.getIRTYPE();
                        String devicesName = irDevicesBean.getDevicesName();
                        if (irType == 1) {
                            getIrDevices(holder, mParams, R.drawable.ba_main_smart_icon_remote_box, irDevicesBean,
                                    devicesName, mShowAdd ? controlIPTVClickListener :
                                            new ModifyIRDevicesBeanLongClickListener(context));
                        } else if (irType == 2) {
                            getIrDevices(holder, mParams, R.drawable.ba_main_smart_icon_tv, irDevicesBean,
                                    devicesName, mShowAdd ? controlTVClickListener :
                                            new ModifyIRDevicesBeanLongClickListener(context));
                        } else if (irType == 5) {
                            getIrDevices(holder, mParams, R.drawable.ba_main_smart_icon_pro, irDevicesBean,
                                    devicesName, mShowAdd ? controlProjectorClickListener :
                                            new ModifyIRDevicesBeanLongClickListener(context));
                        } else if (irType == 7) {
                            getIrDevices(holder, mParams, R.drawable.ba_main_smart_icon_air, irDevicesBean,
                                    devicesName, mShowAdd ? controlAirClickListener :
                                            new ModifyIRDevicesBeanLongClickListener(context));
                        } else if (irType == 10) {
                            getIrDevices(holder, mParams, R.drawable.ba_main_smart_icon_wifi_box, irDevicesBean,
                                    devicesName, mShowAdd ? controlWifiBoxClickListener :
                                            new ModifyIRDevicesBeanLongClickListener(context));
                        }
                    }
                }
            }
        }
        // In control mode, an "add appliance" tile ends the row. Its icon is tagged with this
        // room's id for AddHWDevicesClickListener.
        if (mShowAdd) {
            equipmentLayout = new EquipmentLayout(context);
            equipmentLayout.setLayoutParams(mParams);
            equipmentLayout.setImage(R.drawable.addscene);
            equipmentLayout.setText("添加家电");
            equipmentLayout.getPatternIv().setFocusable(true);
            equipmentLayout.getPatternIv().setTag(roomID);
            addHWDevicesClickListener = new AddHWDevicesClickListener(context, equipmentFragment);
            equipmentLayout.getPatternIv().setOnClickListener(addHWDevicesClickListener);
            holder.equipmentGl.addView(equipmentLayout);
        }
        Commonutils.getRecAllView(holder, !mShowAdd);

    }

    /**
     * Only acts when state is true. It then inserts a 45 px high WaveView as the first child of
     * mWaveView's parent, which must be a LinearLayout, starts it, and hides mWaveView.
     */
    private void setWaveAnimation(View mWaveView, boolean state) {
        if (state) {
            LinearLayout mWaveViewParent = (LinearLayout) mWaveView.getParent();
            WaveView waveView = new WaveView(context, "#97ABFD");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.height = 45;
            waveView.setLayoutParams(params);
            mWaveViewParent.addView(waveView, 0);
            waveView.start();
            mWaveView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取家电设备
     */
    private void getIrDevices(EquipmentViewHolder holder, LinearLayout.LayoutParams mParams, int res,
                              IRDevicesBean irDevicesBean, String deviceName, View.OnClickListener onClickListener) {
        EquipmentLayout equipmentLayout;
        equipmentLayout = new EquipmentLayout(context);
        equipmentLayout.setLayoutParams(mParams);
        equipmentLayout.setText(deviceName);
        equipmentLayout.setImage(res);
        equipmentLayout.getPatternIv().setClickable(true);
        equipmentLayout.getPatternIv().setFocusable(true);
        // The IR click listeners read the bean back from this tag. Only the icon view is
        // clickable, not the whole tile.
        equipmentLayout.getPatternIv().setTag(irDevicesBean);
        equipmentLayout.getPatternIv().setOnClickListener(onClickListener);
        holder.equipmentGl.addView(equipmentLayout);
    }

    /**
     * 获取窗帘设备
     */
    private void getCurtainDevices(EquipmentViewHolder holder, LinearLayout.LayoutParams mParams,
                                   EquipmentBean equipmentBean, int res, View.OnClickListener onClickListener) {
        EquipmentLayout equipmentLayout;
        equipmentLayout = new EquipmentLayout(context);
        equipmentLayout.setLayoutParams(mParams);
        equipmentLayout.setImage(res);
        equipmentLayout.setText(equipmentBean.getEQUIPMENT_NAME());
        // Unlike the other tile builders, the listener and the "name/MAC" tag go on the whole
        // layout, not on the icon. The text is the full EQUIPMENT_NAME, not a split part.
        equipmentLayout.setOnClickListener(onClickListener);
        equipmentLayout.setTag(equipmentBean.getEQUIPMENT_NAME() + "/" + equipmentBean.getEQUIPMENT_SHORT_MAC());
        holder.equipmentGl.addView(equipmentLayout);
    }

    private void getNormalDevices(EquipmentViewHolder holder, LinearLayout.LayoutParams mParams,
                                  String equipmentName, int mac, int res, View.OnClickListener
                                          onClickListener) {
        EquipmentLayout equipmentLayout;
        equipmentLayout = new EquipmentLayout(context);
        equipmentLayout.setImage(res);
        equipmentLayout.setText(equipmentName);
        // Tag format is "name/mac". For example, channel "Lamp A" of device 4660 gives "Lamp
        // A/4660", which identifies the channel for the listener.
        equipmentLayout.getPatternIv().setTag(equipmentName + "/" + mac);
        equipmentLayout.getPatternIv().setClickable(true);
        equipmentLayout.getPatternIv().setFocusable(true);
        equipmentLayout.getPatternIv().setOnClickListener(onClickListener);
        equipmentLayout.setLayoutParams(mParams);
        holder.equipmentGl.addView(equipmentLayout);
    }

    /**
     * 判断房间内的红卫星是否在线
     */
    private boolean isOnLineOffLine(IRDevicesBean irDevicesBean) {
        // Online only when exactly one type-16 satellite exists in the IR device's room and its
        // online flag is 1. No satellite, two or more, or a null result all count as offline.
        boolean isOnline = true;
        EquipmentDao equipmentDao = EquipmentDao.getInstance();
        List<EquipmentBean> query = equipmentDao.queryIrDevices(irDevicesBean.get_ROOMID(), 16);
        if (query == null || query.size() != 1) {
            isOnline = false;
        } else {
            EquipmentBean equipmentBean = query.get(0);
            if (equipmentBean.getEQUIPMENT_ONLINEOFFLINE() != 1) {
                isOnline = false;
            }
        }
        return isOnline;
    }


    /**
     * Only stores the listener; no tile or row in this adapter calls it.
     */
    public void setOnItemClickListner(AdapterView.OnItemClickListener onItemClickListner) {
        this.onItemClickListener = onItemClickListner;
    }


    /**
     * Only stores the listener for callers; binding does not use it.
     */
    public void setmOnScrollChangeListener(View.OnScrollChangeListener mOnScrollChangeListener) {
        this.mOnScrollChangeListener = mOnScrollChangeListener;
    }

    /**
     * Holds a row's title, the grid that showOurDevices fills with tiles, and a view found by the
     * id wave.
     */
    public class EquipmentViewHolder extends RecyclerView.ViewHolder {
        private TextView roomName;
        private GridLayout equipmentGl;
        private View wave;

        /**
         * The three ids must exist in item_equipment_lv, which onCreateViewHolder inflates.
         */
        EquipmentViewHolder(View itemView) {
            super(itemView);
            roomName = ViewFindUtils.find(itemView, R.id.room_name);
            equipmentGl = ViewFindUtils.find(itemView, R.id.equipment);
            wave = ViewFindUtils.find(itemView, R.id.wave);
        }

        public GridLayout getEquipmentGl() {
            return equipmentGl;
        }


    }
}
