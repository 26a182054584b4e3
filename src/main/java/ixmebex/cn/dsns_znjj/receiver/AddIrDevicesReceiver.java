/*
 * Reacts to a broadcast whose "addirdevices" extra holds JSON for an infrared device that was
 * added or changed, and shows that device in the room list. onReceive parses the JSON and finds
 * the room's row through the comma-separated "rooms" preference. It then inserts or updates the
 * device in IRDevicesDao. If the row is on screen, it adds a tappable tile to that row's grid;
 * otherwise it appends the device to the adapter's per-room map. The tiles use the click listeners
 * held in fields, and mContext and lv_equipment are set only by the two-argument constructor.
 */
package ixmebex.cn.dsns_znjj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.AirConditionControlActivity;
import ixmebex.cn.dsns_znjj.activity.AndroidInternetSetTopBoxActivity;
import ixmebex.cn.dsns_znjj.activity.AndroidProjectorActivity;
import ixmebex.cn.dsns_znjj.activity.AndroidSetTopBoxActivity;
import ixmebex.cn.dsns_znjj.activity.SmartTvControlActivity;
import ixmebex.cn.dsns_znjj.adapter.EquipmentAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.DevicesInterfaceBean;
import ixmebex.cn.dsns_znjj.bean.GetIRDevicesAddStatusBean;
import ixmebex.cn.dsns_znjj.dao.IRDevicesDao;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.EquipmentLayout;

import java.util.ArrayList;
import java.util.List;

public class AddIrDevicesReceiver extends BroadcastReceiver {
    /**
     * Builds the tiles and starts the control activities from the listeners; it stays null after
     * the no-argument constructor.
     */
    private Context mContext;


    /**
     * The room list whose adapter position i is assumed to match the i-th id in the "rooms"
     * preference, which is the mapping getPosition returns.
     */
    private RecyclerView lv_equipment;


    /**
     * Each of these listeners reads back the IRDevicesBean that onReceive put in the tapped
     * image's tag. It saves that bean's IRID under the "IRDevicesBean" preference key, which
     * DeleteIRDevicesReceiver reads to learn which device is being controlled, and passes the bean
     * to a control activity. This one serves IRTYPE 10.
     */
    private View.OnClickListener controlWifiBoxClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            IRDevicesBean irDevicesBean = (IRDevicesBean) v.getTag();
            SPUtils.put(Smart360Application.instance, "IRDevicesBean", irDevicesBean.getIRID());
            Intent intent = new Intent(mContext, AndroidInternetSetTopBoxActivity.class);
            intent.putExtra("IRDevicesBean", irDevicesBean);
            mContext.startActivity(intent);
        }
    };
    /**
     * Opens AirConditionControlActivity for IRTYPE 7 tiles.
     */
    private View.OnClickListener controlAirClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            IRDevicesBean irDevicesBean = (IRDevicesBean) v.getTag();
            SPUtils.put(Smart360Application.instance, "IRDevicesBean", irDevicesBean.getIRID());
            Intent intent = new Intent(mContext, AirConditionControlActivity.class);
            intent.putExtra("IRDevicesBean", irDevicesBean);
            mContext.startActivity(intent);
        }
    };
    /**
     * Opens AndroidProjectorActivity for IRTYPE 5 tiles.
     */
    private View.OnClickListener controlProjectorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IRDevicesBean irDevicesBean = (IRDevicesBean) v.getTag();
            SPUtils.put(Smart360Application.instance, "IRDevicesBean", irDevicesBean.getIRID());
            Intent intent = new Intent(mContext, AndroidProjectorActivity.class);
            intent.putExtra("IRDevicesBean", irDevicesBean);
            mContext.startActivity(intent);
        }
    };
    /**
     * Opens AndroidSetTopBoxActivity for IRTYPE 1 tiles.
     */
    private View.OnClickListener controlIPTVClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IRDevicesBean irDevicesBean = (IRDevicesBean) v.getTag();
            SPUtils.put(Smart360Application.instance, "IRDevicesBean", irDevicesBean.getIRID());
            Intent intent = new Intent(mContext, AndroidSetTopBoxActivity.class);
            intent.putExtra("IRDevicesBean", irDevicesBean);
            mContext.startActivity(intent);
        }
    };
    /**
     * Opens SmartTvControlActivity for IRTYPE 2 tiles.
     */
    private View.OnClickListener controlTVClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IRDevicesBean irDevicesBean = (IRDevicesBean) v.getTag();
            SPUtils.put(Smart360Application.instance, "IRDevicesBean", irDevicesBean.getIRID());
            Intent intent = new Intent(mContext, SmartTvControlActivity.class);
            intent.putExtra("IRDevicesBean", irDevicesBean);
            mContext.startActivity(intent);
        }
    };

    public AddIrDevicesReceiver() {
    }

    public AddIrDevicesReceiver(Context mContext, RecyclerView lv_equipment) {
        super();
        this.lv_equipment = lv_equipment;
        this.mContext = mContext;
    }

    /**
     * Splits the "rooms" preference on commas and returns the index of the first entry equal to
     * RoomID. It returns -1 when the preference is empty or lacks that id; for example, "3,8,12"
     * with RoomID 8 gives 1. Every entry up to the match must parse as an integer, or
     * Integer.valueOf throws NumberFormatException.
     */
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

    @Override
    public void onReceive(Context context, Intent intent) {
        //获得屏幕宽度的四分之一
        int screenHobHalfWidth = Commonutils.getWindowsWidth(context) / 4 - 4;
        // The width computed just above is a quarter of the window width less 4, so a 1080-pixel
        // window gives 266. One params object is shared by whichever tile gets built.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = screenHobHalfWidth;

        Gson gson = new Gson();
        String addirdevices = intent.getStringExtra("addirdevices");
        // The extra must be present, because Gson returns null for a null string and the next line
        // dereferences the result.
        GetIRDevicesAddStatusBean getIRDevicesAddStatusBean = gson.fromJson(addirdevices, GetIRDevicesAddStatusBean.class);
        int irposition = getPosition(context, getIRDevicesAddStatusBean.getROOM_ID());
        // A room id not listed in "rooms" ends the handling here, before the device is saved to
        // the database.
        if (irposition != -1) {
            // Returns null when the row is not currently laid out; that null selects the
            // model-only branch further down.
            EquipmentAdapter.EquipmentViewHolder gh = (EquipmentAdapter.EquipmentViewHolder) lv_equipment.findViewHolderForAdapterPosition(irposition);
            //构建数据模型
            IRDevicesBean irDevicesBean = new IRDevicesBean(getIRDevicesAddStatusBean.getIRCID() + "", getIRDevicesAddStatusBean.getIRBID(), getIRDevicesAddStatusBean.getROOM_ID(),
                    Integer.valueOf(getIRDevicesAddStatusBean.getIRSTUDY()), getIRDevicesAddStatusBean.getIRZIP(), getIRDevicesAddStatusBean.getIRNAME(),
                    getIRDevicesAddStatusBean.getIRTYPE(), getIRDevicesAddStatusBean.getIRID(), getIRDevicesAddStatusBean.getIRVER(),
                    getIRDevicesAddStatusBean.getCOMMON());
            IRDevicesDao irDevicesBeanDao = IRDevicesDao.getInstance();
            // An existing record with the same IRID makes this an update instead of an insert.
            IRDevicesBean irDevicesBean1 = irDevicesBeanDao.query(irDevicesBean.getIRID());
            boolean isApp = false;
            if (irDevicesBean1 != null) {
                // Only an "app_our" operation goes on to add a tile. DeleteIRDevicesReceiver sends
                // that value after it has removed the old tile, so this path does not create a
                // duplicate tile.
                isApp = getIRDevicesAddStatusBean.getOPERATION().equals("app_our");
                irDevicesBeanDao.update(irDevicesBean);
                //只有本应用发起的修改才需要重新添加控件
                if (!isApp) {
                    return;
                }
            } else {
                //保存数据
                irDevicesBeanDao.insert(irDevicesBean);
            }
            // IRTYPE picks the icon and listener: 1, 2, 5, 7 and 10 each get a tile, and any other
            // value gets none.
            int irType = irDevicesBean.getIRTYPE();
            String name = irDevicesBean.getDevicesName();
            if (gh != null) {
                GridLayout equipmentGl = gh.getEquipmentGl();
                //保存页面数据模型
                initData(irposition, irDevicesBean);
                EquipmentLayout equipmentLayout = null;
                // The child count taken before insertion becomes the index at which the new tile
                // is placed.
                int count = equipmentGl.getChildCount();
                if (irType == 1) {
                    equipmentLayout = new EquipmentLayout(mContext);
                    equipmentLayout.setLayoutParams(layoutParams);
                    equipmentLayout.setText(name);
                    equipmentLayout.setImage(R.drawable.ba_main_smart_icon_remote_box);
                    equipmentLayout.getPatternIv().setClickable(true);
                    equipmentLayout.getPatternIv().setFocusable(true);
                    // This tag is how the listeners and DeleteIRDevicesReceiver.deleteIr identify
                    // the device behind a tile.
                    equipmentLayout.getPatternIv().setTag(irDevicesBean);
                    equipmentLayout.getPatternIv().setOnClickListener(controlIPTVClickListener);
                } else if (irType == 2) {
                    equipmentLayout = new EquipmentLayout(mContext);
                    equipmentLayout.setLayoutParams(layoutParams);
                    equipmentLayout.setText(name);
                    equipmentLayout.setImage(R.drawable.ba_main_smart_icon_tv);
                    equipmentLayout.getPatternIv().setClickable(true);
                    equipmentLayout.getPatternIv().setFocusable(true);
                    equipmentLayout.getPatternIv().setTag(irDevicesBean);
                    equipmentLayout.getPatternIv().setOnClickListener(controlTVClickListener);

                } else if (irType == 5) {
                    equipmentLayout = new EquipmentLayout(mContext);
                    equipmentLayout.setLayoutParams(layoutParams);
                    equipmentLayout.setText(name);
                    equipmentLayout.setImage(R.drawable.ba_main_smart_icon_pro);
                    equipmentLayout.getPatternIv().setClickable(true);
                    equipmentLayout.getPatternIv().setFocusable(true);
                    equipmentLayout.getPatternIv().setTag(irDevicesBean);
                    equipmentLayout.getPatternIv().setOnClickListener(controlProjectorClickListener);

                } else if (irType == 7) {
                    equipmentLayout = new EquipmentLayout(mContext);
                    equipmentLayout.setLayoutParams(layoutParams);
                    equipmentLayout.setText(name);
                    equipmentLayout.setImage(R.drawable.ba_main_smart_icon_air);
                    equipmentLayout.getPatternIv().setClickable(true);
                    equipmentLayout.getPatternIv().setFocusable(true);
                    equipmentLayout.getPatternIv().setTag(irDevicesBean);
                    equipmentLayout.getPatternIv().setOnClickListener(controlAirClickListener);
                } else if (irType == 10) {
                    equipmentLayout = new EquipmentLayout(mContext);
                    equipmentLayout.setLayoutParams(layoutParams);
                    equipmentLayout.setText(name);
                    equipmentLayout.setImage(R.drawable.ba_main_smart_icon_wifi_box);
                    equipmentLayout.getPatternIv().setClickable(true);
                    equipmentLayout.getPatternIv().setFocusable(true);
                    equipmentLayout.getPatternIv().setTag(irDevicesBean);
                    equipmentLayout.getPatternIv().setOnClickListener(controlWifiBoxClickListener);
                }
                if (equipmentLayout != null) {

                    // When MSHOWADD is true, the last child is kept last and the tile goes just
                    // before it. With 4 children, for example, the tile is inserted at index 3.
                    // Otherwise it is appended at index count and animated.
                    boolean mShowAdd = SPUtils.getBoolean(Smart360Application.instance, "MSHOWADD");
                    if (mShowAdd) {
                        count--;
                    }
                    equipmentGl.addView(equipmentLayout, count);
                    if (!mShowAdd) {
                        //让该控件有动画效果
                        Commonutils.setAnimation(equipmentLayout);
                    }
                }
            } else {
                // The row is off screen, so only the adapter's list for this room id changes, and
                // the tile appears when the row is next bound. Nothing changes if the adapter, the
                // map or the room's list is missing.
                Integer roomID = irDevicesBean.get_ROOMID();
                EquipmentAdapter equipmentAdapter = (EquipmentAdapter) lv_equipment.getAdapter();
                if (equipmentAdapter != null) {
                    ArrayMap<Integer, ArrayList<DevicesInterfaceBean>> equipmentBeanMaps = equipmentAdapter.getEquipmentBeanMaps();
                    if (equipmentBeanMaps != null) {
                        ArrayList<DevicesInterfaceBean> devicesInterfaceBeans = equipmentBeanMaps.get(roomID);
                        if (devicesInterfaceBeans != null) {
                            devicesInterfaceBeans.add(irDevicesBean);
                        }
                    }
                }
            }

        }
    }

    /**
     * 添加数据模型
     *
     * @param irposition
     * @param irDevicesBean
     */
    private void initData(int irposition, IRDevicesBean irDevicesBean) {
        // Converts the row position to a room id through the adapter's roomIds list, appends the
        // bean to that room's list, and passes the map back to the adapter. Any exception is
        // swallowed and leaves the model as it was, for example when there is no adapter, the
        // position is outside roomIds, or the room has no list.
        try{
            EquipmentAdapter equipmentAdapter = (EquipmentAdapter) lv_equipment.getAdapter();
            List<Integer> roomIds = equipmentAdapter.getRoomIds();
            int roomID = roomIds.get(irposition);
            ArrayMap<Integer, ArrayList<DevicesInterfaceBean>> equipmentBeanMaps = equipmentAdapter.getEquipmentBeanMaps();
            ArrayList<DevicesInterfaceBean> devicesInterfaceBeans = equipmentBeanMaps.get(roomID);
            devicesInterfaceBeans.add(irDevicesBean);
            equipmentBeanMaps.put(roomID, devicesInterfaceBeans);
            equipmentAdapter.setEquipmentBeanMaps(equipmentBeanMaps);
        }catch (Exception e){

        }
    }
}
