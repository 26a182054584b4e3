/*
 * Keeps the room-grouped equipment list and its room tab strip in step with broadcasts about
 * device changes. onReceive branches on the intent action to pick the work. A full device sync or
 * an unclear change rebuilds every room group, from the payload or from the local database. A
 * device update or deletion redraws just one room's grid. A command result repaints the icon of
 * the matching device tile. The views come in through the constructor, and every rebuild replaces
 * the shared equipmentAdapter, which the letter index bar uses to find where to scroll.
 */
package ixmebex.cn.dsns_znjj.receiver;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.CustomRecyclerViewTabAdapter;
import ixmebex.cn.dsns_znjj.adapter.EquipmentAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.AllDevicesBean;
import ixmebex.cn.dsns_znjj.bean.DeleteDevicesBean;
import ixmebex.cn.dsns_znjj.bean.DevicesInterfaceBean;
import ixmebex.cn.dsns_znjj.bean.ModifyEquipmentNameSuccess;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.IRDevicesDao;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.dao.jsonbeandao.JsonBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.fragment.EquipmentFragment;
import ixmebex.cn.dsns_znjj.interf.BrokeClickListener;
import ixmebex.cn.dsns_znjj.interf.ControlCurtainClickListener;
import ixmebex.cn.dsns_znjj.interf.ControlOneLightClickListener;
import ixmebex.cn.dsns_znjj.interf.ControlSlotClickListener;
import ixmebex.cn.dsns_znjj.interf.ControlThreeLightClickListener;
import ixmebex.cn.dsns_znjj.interf.ControlTwoLightClickListener;
import ixmebex.cn.dsns_znjj.interf.ControlTwoSceneListener;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.DeviceImageResours;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.EquipmentLayout;
import ixmebex.cn.dsns_znjj.view.QuickIndexBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class ModifyRoomEquipmentReceiver extends BroadcastReceiver {
    private static final String TAG = ModifyRoomEquipmentReceiver.class.getSimpleName() ;
    /**
     * Adapter for the room-group list. It is replaced on each full rebuild, and the index-bar
     * listener reads it to map a letter to a group position.
     */
    EquipmentAdapter equipmentAdapter ;
    private Context mContext ;
    RecyclerView lv_equipment ;
    private QuickIndexBar quickIndexBar ;
    /**
     * Room tab strip. Only the device-sync action fills it, with one title per room in the same
     * order as the list groups.
     */
    private RecyclerView mRecyclerViewTab;
    private CustomRecyclerViewTabAdapter mCustomRecyclerViewAdapter;
    TextView tvShowLetter ;
    public ModifyRoomEquipmentReceiver() {
    }
    /**
     * Stores only the views this receiver redraws. equipmentAdapter and the tab adapter are built
     * later, on the first rebuild.
     */
    public ModifyRoomEquipmentReceiver(Context context, RecyclerView lv_equipment, QuickIndexBar quickIndexBar, TextView tvShowLetter ,RecyclerView mRecyclerViewTab) {
        this() ;
        mContext = context ;
        this.lv_equipment = lv_equipment ;
        this.quickIndexBar = quickIndexBar ;
        this.tvShowLetter = tvShowLetter ;
        this.mRecyclerViewTab = mRecyclerViewTab ;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction() ;
        Gson gson ;
        // Only four actions are handled. Any other action leaves the switch with no effect.
        switch (action){
            case "ModifyRoomEquipment" :
                gson = new Gson();
                String roomEquipment = intent.getStringExtra("ModifyRoomEquipment");
                // The first extra is the change result and the second is the device as it was
                // before the change. If either is missing, the receiver cannot tell which group to
                // redraw and falls back to rebuilding every room.
                String roomEquipmentPre = intent.getStringExtra("MODIFYROOMEQUIPMENTPRE");
                if(TextUtils.isEmpty(roomEquipment) || TextUtils.isEmpty(roomEquipmentPre)){
                    showOurEquipment();
                    return;
                }
                ModifyEquipmentNameSuccess modify = gson.fromJson(roomEquipment, ModifyEquipmentNameSuccess.class);
                EquipmentBean equipmentBeanPre = gson.fromJson(roomEquipmentPre, EquipmentBean.class);
                // A previous type from 49 through 64, other than 51, ends handling here with no
                // redraw at all.
                if(equipmentBeanPre.getEQUIPMENT_TYPE()>=49&&equipmentBeanPre.getEQUIPMENT_TYPE()<=64 && equipmentBeanPre.getEQUIPMENT_TYPE()<=65 && equipmentBeanPre.getEQUIPMENT_TYPE() !=51 ){
                    return;
                }
                // A device that moved to another room changes two groups, so the whole list is
                // rebuilt instead of redrawing just one grid.
                if(!Objects.equals(equipmentBeanPre.get_ROOMID(), modify.getROOMID())){
                    showOurEquipment();
                    return;
                }else{
                    RoomDao roomBeanDao = RoomDao.getInstance() ;
                    // The room name is looked up again so the redrawn group keeps its title. If
                    // the room is no longer stored, the full rebuild runs instead.
                    RoomBean roomBean = roomBeanDao.query(equipmentBeanPre.getROOM_ID());
                    if(roomBean!=null){
                        showDeleEquipment(equipmentBeanPre.getROOM_ID() ,roomBean.getROOM_NAME() ,equipmentBeanPre.getEQUIPMENT_SHORT_MAC() ,false) ;
                        return;
                    }
                    showOurEquipment();
                }
                break;
            case "deleteonoffdevices" :

                gson = new Gson();
                String deleteOnffDevices = intent.getStringExtra("deleteonoffdevices");
                // The payload names the device by room and MAC. Passing true makes
                // showDeleEquipment drop every entry with that MAC from the room's list before it
                // redraws.
                DeleteDevicesBean deleteDeviceBean = gson.fromJson(deleteOnffDevices, DeleteDevicesBean.class);
                showDeleEquipment(deleteDeviceBean.getROOMID() ,deleteDeviceBean.getROOMNAME() ,deleteDeviceBean.getMAC() ,true) ;
                break;
            case "nodeconfigequipment" :
                String stringExtra = intent.getStringExtra("nodeconfigequipment");
                // Only a payload holding a device control list counts as a full sync. Any other
                // text for this action is ignored.
                if(stringExtra.contains("DeviceCtrlList")){
                    Commonutils.showToast(Smart360Application.instance ,"亲,数据同步成功了");
                    Commonutils.getHandler().sendEmptyMessage(20);
                    gson = new Gson();
                    AllDevicesBean allDevicesBean = gson.fromJson(stringExtra, AllDevicesBean.class);
                    // Maps each room id to its devices. Every room gets an empty list first, so
                    // rooms with no devices still appear, and devices whose room id is not a key
                    // are dropped.
                    ArrayMap<Integer, ArrayList<DevicesInterfaceBean>> equipmentBeanMaps = new ArrayMap<>();
                    List<RoomBean> roomBeans = allDevicesBean.getRoomList();
                    if(roomBeans!=null){
                        for (RoomBean roomBean:roomBeans) {
                            // The room with id 0 gets "1," put in front of its name. Its tab
                            // title later has those two characters cut off, so "1,Hall" shows as
                            // "Hall".
                            if(roomBean.getROOM_ID()==0){
                                roomBean.setROOM_NAME("1,"+roomBean.getROOM_NAME());
                            }
                            equipmentBeanMaps.put(roomBean.getROOM_ID() ,new ArrayList<DevicesInterfaceBean>()) ;
                        }
                    }
                    List<EquipmentBean> deviceCtrlList = allDevicesBean.getDeviceCtrlList();
                    if(deviceCtrlList!=null && deviceCtrlList.size()!=0){
                        JsonUtils jsonUtils = JsonUtils.getInstance();
                        for (EquipmentBean equipmentBean:deviceCtrlList) {
                            int equipmentType = equipmentBean.getEQUIPMENT_TYPE();
                            // These types are never shown in the grid; the same set is skipped in
                            // showOurEquipment.
                            if( equipmentType==49 ||
                                    equipmentType==50 ||
                                    equipmentType==52 ||
                                    equipmentType==53 ||
                                    equipmentType==54 ||
                                    equipmentType==55 ||
                                    equipmentType==64 ||
                                    equipmentType==65
                                    ){
                                continue;
                            }else if(equipmentType==81 || equipmentType==33 || equipmentType==2  ){
                                String equipmentName1 = equipmentBean.getEQUIPMENT_NAME() ;
                                String[] splitString1 = equipmentName1.split(",");
                                if(splitString1.length!=2 || !equipmentName1.contains(",") || splitString1[0].equals(splitString1[1])  ){
                                    equipmentBean.setEQUIPMENT_NAME("二路灯一,二路灯二");
                                    jsonUtils.deviceModify(equipmentBean.getEQUIPMENT_NAME(), equipmentBean.getROOM_ID(), equipmentBean.getEQUIPMENT_SHORT_MAC(), equipmentBean.getEQUIPMENT_TYPE());
                                }
                            }else if(equipmentType==82 || equipmentType==3 ){
                                String equipmentName1 = equipmentBean.getEQUIPMENT_NAME() ;
                                String[] splitString1 = equipmentName1.split(",");
                                if(splitString1.length!=3 || !equipmentName1.contains(",") || splitString1[0].equals(splitString1[1]) || splitString1[0].equals(splitString1[2]) || splitString1[1].equals(splitString1[2]) ){
                                    equipmentBean.setEQUIPMENT_NAME("三路灯一,三路灯二,三路灯三");
                                    jsonUtils.deviceModify(equipmentBean.getEQUIPMENT_NAME(), equipmentBean.getROOM_ID(), equipmentBean.getEQUIPMENT_SHORT_MAC(), equipmentBean.getEQUIPMENT_TYPE());
                                }
                            }
                            assert roomBeans!= null;
                            // A device is added once for each room in the list whose id equals its
                            // room id. The map lookup ignores a room id that has no list.
                            for (int i = 0; i < roomBeans.size(); i++) {
                                if(Objects.equals(roomBeans.get(i).getROOM_ID(), equipmentBean.getROOM_ID())){
                                    ArrayList<DevicesInterfaceBean> equipmentBeans = equipmentBeanMaps.get(roomBeans.get(i).getROOM_ID());
                                    if(equipmentBeans!=null){
                                        equipmentBeans.add(equipmentBean) ;
                                    }
                                }
                            }
                        }

                    }
                    // IR devices skip the type filter and name checks and are only grouped by
                    // room.
                    List<IRDevicesBean> irDevices = allDevicesBean.getIRDevices();
                    if(irDevices!=null && irDevices.size()!=0){
                        for (IRDevicesBean irDevicesBean:irDevices) {
                            assert roomBeans!= null;
                            for (int i = 0; i < roomBeans.size(); i++) {
                                if(Objects.equals(irDevicesBean.getROOM_ID(), roomBeans.get(i).getROOM_ID())){
                                    ArrayList<DevicesInterfaceBean> equipmentBeans = equipmentBeanMaps.get(roomBeans.get(i).getROOM_ID());
                                    if(equipmentBeans!=null){
                                        equipmentBeans.add(irDevicesBean) ;
                                    }
                                }
                            }
                        }
                    }
                    equipmentAdapter = new EquipmentAdapter(mContext,equipmentBeanMaps,roomBeans,new EquipmentFragment());
                    // Detaching the old adapter and removing its child views first keeps no stale
                    // group rows from the previous data when the new adapter attaches.
                    lv_equipment.setAdapter(null);
                    lv_equipment.removeAllViews();
                    lv_equipment.setAdapter(equipmentAdapter);
                    mRecyclerViewTab.setAdapter(null);
                    // Titles are read back from the adapter so that the tab order matches the
                    // group order in the list.
                    List<RoomBean> roomBeans1 = equipmentAdapter.getRoomBeans();
                    List<String> mTitles = new ArrayList<>();
                    if(roomBeans1!=null){
                        for (int i = 0; i < roomBeans1.size(); i++) {
                            String roomName = roomBeans1.get(i).getROOM_NAME();
                            if(roomBeans1.get(i).getROOM_ID()==0){
                                // Removes the "1," prefix that the room with id 0 got above.
                                roomName = roomName.substring(2) ;
                            }
                            mTitles.add(roomName);
                        }
                    }
                    mCustomRecyclerViewAdapter = new CustomRecyclerViewTabAdapter(mContext, mTitles);
                    mRecyclerViewTab.setAdapter(mCustomRecyclerViewAdapter);
                    // The first tab is highlighted after every rebuild, whatever tab was chosen
                    // before.
                    mCustomRecyclerViewAdapter.setDefSelect(0);
                    mCustomRecyclerViewAdapter.setOnItemClickLitener(new CustomRecyclerViewTabAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, int pos, String project) {

                            // A tab click moves the highlight and passes the tab position to
                            // moveToPosition on a newly created EquipmentFragment.
                            mCustomRecyclerViewAdapter.setDefSelect(pos);
                            EquipmentFragment equipmentFragment = new EquipmentFragment();
                            equipmentFragment.moveToPosition(pos);
                        }
                    });
                    // The index-bar listener is attached only after equipmentAdapter has been set,
                    // since the listener reads it.
                    quickIndexBar.setOnletterChangedListener(onLetterChanngedListener);
                }
                break;
            case "jsonbean" :
                // The scene string comes from the intent, or from the stored "tag" value when the
                // intent has none. With neither, the result cannot be matched to a tile, so
                // handling stops.
                String jsonbeanscene = intent.getStringExtra("JSONBEANSCENE");
                if(TextUtils.isEmpty(jsonbeanscene)){
                    jsonbeanscene = SPUtils.getString(Smart360Application.instance ,"tag") ;
                }
                if(TextUtils.isEmpty(jsonbeanscene)){
                    return;
                }


                String jsonbean = intent.getStringExtra("jsonbean");
                // Only the text before the first slash is the device name. For example,
                // "Lamp1/1234" gives "Lamp1". A comma in that name later selects the multi-channel
                // branch.
                String equipmentName = jsonbeanscene.split("/")[0];
                gson = new Gson();
                JsonBean jsonBean = gson.fromJson(jsonbean, JsonBean.class);
                // The stored "rooms" value is a comma list of room ids in group order. The index
                // of the matching id is saved as "position". If no id matches, the position saved
                // earlier is kept. A non-numeric entry makes Integer.valueOf throw
                // NumberFormatException.
                String rooms = SPUtils.getString(context, "rooms");
                if (!TextUtils.isEmpty(rooms)) {
                    String[] split = rooms.split(",");
                    for (int i = 0; i < split.length; i++) {
                        if (Objects.equals(jsonBean.getROOMID(), Integer.valueOf(split[i]))) {
                            SPUtils.put(context, "position", i);
                            break;
                        }
                    }
                }
                int position = SPUtils.getInt(mContext, "position");

                int type = jsonBean.getTYPE();
                // findViewHolderForAdapterPosition returns null when that group row is not laid
                // out, for example when it is scrolled out of view. Then only the success toast
                // shows and no icon changes.
                EquipmentAdapter.EquipmentViewHolder viewHolderForAdapterPosition = (EquipmentAdapter.EquipmentViewHolder) lv_equipment.findViewHolderForAdapterPosition(position);
                if (viewHolderForAdapterPosition == null) {
                    Commonutils.showToast(mContext,"操作成功");
                    return;
                }
                Integer integerCommand = jsonBean.getCOMMAND();
                if(integerCommand==null){
                    return;
                }
                EquipmentDao instance = EquipmentDao.getInstance();
                EquipmentBean query = instance.query(jsonBean.getMAC());
                // If the stored device is type 16, only a toast is shown and no tile icon is
                // changed.
                if(query!=null&&query.getEQUIPMENT_TYPE()==16){
                    Commonutils.showToast(Smart360Application.instance ,"红外设备操作成功");
                    return;
                }
                // Maps from device-type keys to open and closed icon resources. Keys 1, 2, 3, 4, 9
                // and 32 are used below.
                HashMap<Integer, Integer> open = DeviceImageResours.MapDeviceOpen();
                HashMap<Integer, Integer> close = DeviceImageResours.MapDeviceClose();
                GridLayout equipmentGl = viewHolderForAdapterPosition.getEquipmentGl();
                int childCount = equipmentGl.getChildCount();
                // A name with no comma names a single tile. A comma-separated name is handled in
                // the else branch, where several tiles share one MAC and each takes its own bits
                // of the command.
                if(!equipmentName.contains(",")){
                    for (int i = 0; i < childCount; i++) {
                        EquipmentLayout childAt = (EquipmentLayout) equipmentGl.getChildAt(i) ;
                        String equipmentName1 = childAt.getPatterntv().getText().toString();
                        // Tile tags have the form "text/mac". For types 4 and 8 the tag is read
                        // from the tile itself, and for other types from its icon view.
                        if ((childAt.getPatternIv().getTag() instanceof String) || (childAt.getTag() instanceof  String)) {
                            String sceneTag = null ;
                            if(type==4 || type==8){
                                sceneTag = (String) childAt.getTag();
                            }else{
                                sceneTag = (String) childAt.getPatternIv().getTag();
                            }
                            if(!TextUtils.isEmpty(sceneTag)){
                                if (sceneTag.split("/")[1].trim().equals((jsonBean.getMAC() + "").trim()))  {
                                    // A tile is updated only if its label equals the scene name
                                    // and the result type equals the stored device's TYPE. This
                                    // tells apart tiles that share a MAC.
                                    if(equipmentName1.equals(equipmentName) && query!=null && type==query.getTYPE()){
                                        int pid = jsonBean.getPID();
                                        RoomDao roomDao = RoomDao.getInstance();
                                        RoomBean query1 = roomDao.query(jsonBean.getROOMID());
                                        boolean mshowadd = SPUtils.getBoolean(Smart360Application.instance ,"MSHOWADD") ;
                                        // When PID is 5, a broken-state icon is shown for the
                                        // device type, and the click handler only leads to
                                        // BrokeClickListener. The loop then ends without the
                                        // success toast.
                                        if(pid==5){
                                            HashMap<Integer, Integer> brokequipment = DeviceImageResours.MapDeviceBroke();
                                            if(type==80 || type ==1){
                                                childAt.setImage(brokequipment.get(1));
                                            }else if(type==4){
                                                childAt.setImage(brokequipment.get(4));
                                            }else if(type==8){
                                                childAt.setImage(brokequipment.get(4));
                                            }else if(type==9){
                                                childAt.setImage(brokequipment.get(9));
                                            }else if(type==16){
                                                childAt.setImage(R.drawable.service_detail_default);
                                            }
                                            if(mshowadd){
                                                childAt.getPatternIv().setOnClickListener(new BrokeClickListener(Smart360Application.instance));
                                            }
                                            break;
                                        }else{
                                            // Bit 4 decides the icon. A command of 4 shows the
                                            // open icon, and 1 shows the closed one. Only an exact
                                            // 0 also installs the control click listener, and only
                                            // when the room and device are stored and MSHOWADD is
                                            // set.
                                            if(type==80 || type ==1){
                                                if((integerCommand&4)!=0){
                                                    childAt.setImage(open.get(1));
                                                }else if(integerCommand==0){
                                                    childAt.setImage(close.get(1));
                                                    EquipmentDao equipmentBeanDao = EquipmentDao.getInstance();
                                                    EquipmentBean equipmentBean = equipmentBeanDao.query(jsonBean.getMAC());
                                                    if (query1 != null && equipmentBean != null && mshowadd) {
                                                        childAt.getPatternIv().setOnClickListener(new ControlOneLightClickListener(equipmentBean , query1 )) ;
                                                    }
                                                }else if((integerCommand&4)==0){
                                                    childAt.setImage(close.get(1));
                                                }
                                            }else if(type==9){
                                                if((integerCommand&4)!=0) {
                                                    childAt.setImage(open.get(9));
                                                }else if(integerCommand==0){
                                                    childAt.setImage(close.get(9));
                                                    EquipmentDao instance1 = EquipmentDao.getInstance();
                                                    EquipmentBean query2 = instance1.query(jsonBean.getMAC());
                                                    if (query1!= null && query2 != null && mshowadd) {
                                                        childAt.getPatternIv().setOnClickListener(new ControlSlotClickListener(query2 , query1 ,mContext)) ;
                                                    }
                                                }else if((integerCommand&4)==0) {
                                                    childAt.setImage(close.get(9));
                                                }
                                            }else if((type==16)){
                                                childAt.setImage(R.drawable.ba_main_smart_icon_satellite);
                                            }else if((type==82 || type==3)){
                                                 // Bit pairs are tested from high to low, and the
                                                 // first pair whose upper bit is set wins. For
                                                 // example, 48 (32|16) shows open, while 10 (8|2)
                                                 // skips the first pair, finds 8 set and 4 clear, and
                                                 // shows closed.
                                                 if((integerCommand&32)!=0 && (integerCommand&16)!=0){
                                                     childAt.setImage(open.get(3));
                                                 }else if((integerCommand&32)!=0 && (integerCommand&16)==0){
                                                     childAt.setImage(close.get(3));
                                                 }else if((integerCommand&8)!=0 && (integerCommand&4)!=0){
                                                     childAt.setImage(open.get(3));
                                                 }else if((integerCommand&8)!=0 && (integerCommand&4)==0){
                                                     childAt.setImage(close.get(3));
                                                 }else if((integerCommand&2)!=0 && (integerCommand&1)!=0){
                                                     childAt.setImage(open.get(3));
                                                 }else if((integerCommand&2)!=0 && (integerCommand&1)==0){
                                                     childAt.setImage(close.get(3));
                                                 }
                                            } else if(type==81 || type ==2){
                                                if((integerCommand&32)!=0 && (integerCommand&16)!=0){
                                                    childAt.setImage(open.get(2));
                                                }else if((integerCommand&32)!=0 && (integerCommand&16)==0){
                                                    childAt.setImage(close.get(2));
                                                }else if((integerCommand&2)!=0 && (integerCommand&1)!=0){
                                                    childAt.setImage(open.get(2));
                                                }else if((integerCommand&2)!=0 && (integerCommand&1)==0){
                                                    childAt.setImage(close.get(2));
                                                }
                                            }else if((type==4 ||type==8)){
                                                // Exact command values are matched here, not bits.
                                                // 0x30 shows open, 0x03 shows closed, and 0x0c shows
                                                // a separate drawable. 0 shows closed and adds the
                                                // click listener. Any other value shows the open
                                                // icon.
                                                if(integerCommand==0x030){
                                                    childAt.setImage(open.get(4));
                                                }else if(integerCommand==0x03){
                                                    childAt.setImage(close.get(4));
                                                }else if(integerCommand==0x0c){
                                                    childAt.setImage(R.drawable.chuanglianzanting);
                                                }else if(integerCommand==0){
                                                    childAt.setImage(close.get(4));
                                                    EquipmentDao equipmentBeanDao = EquipmentDao.getInstance();
                                                    EquipmentBean equipmentBean = equipmentBeanDao.query(jsonBean.getMAC());
                                                    if (query1 != null && equipmentBean != null && mshowadd) {
                                                        childAt.getPatternIv().setOnClickListener(new ControlCurtainClickListener(equipmentBean , query1 ,mContext ,viewHolderForAdapterPosition)) ;
                                                    }
                                                }else{
                                                    childAt.setImage(open.get(4));
                                                }
                                            }
                                        }
                                        // Reached only by the first matching tile. The break after
                                        // it stops the search, so one toast and one icon change
                                        // are made for each broadcast.
                                        Commonutils.showToast(mContext,"操作成功");
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }else{
                    for (int i = 0; i < childCount; i++) {
                        EquipmentLayout childAt = (EquipmentLayout) equipmentGl.getChildAt(i) ;
                        if ((childAt.getPatternIv().getTag() instanceof String)) {
                            String sceneTag = (String) childAt.getPatternIv().getTag();
                            // Here the MAC is parsed from the icon tag and compared as an Integer.
                            // The stored name must equal the whole comma-separated name from the
                            // scene string.
                            if(Objects.equals(Integer.valueOf(sceneTag.split("/")[1]),jsonBean.getMAC())){
                                EquipmentDao instance1 = EquipmentDao.getInstance();
                                EquipmentBean query2 = instance1.query(jsonBean.getMAC());
                                if(query2!=null && query2.getEQUIPMENT_NAME().equals(equipmentName)){
                                    int pid = jsonBean.getPID();
                                    boolean mshowadd = SPUtils.getBoolean(Smart360Application.instance ,"MSHOWADD") ;
                                    if(pid==5){
                                        HashMap<Integer, Integer> brokequipment = DeviceImageResours.MapDeviceBroke();
                                        if(type==81 || type ==2){
                                            childAt.setImage(brokequipment.get(2));
                                        }else if(type==82 || type==3){
                                            childAt.setImage(brokequipment.get(3));
                                        }else if(type==33){
                                            // Type 33 uses the icon under key 32 in both the
                                            // broken and the open maps.
                                            childAt.setImage(brokequipment.get(32));
                                        }
                                        if(mshowadd){
                                            childAt.getPatternIv().setOnClickListener(new BrokeClickListener(Smart360Application.instance));
                                        }
                                    }else{
                                        RoomDao roomDao = RoomDao.getInstance();
                                        RoomBean roomBean = roomDao.query(jsonBean.getROOMID());
                                        // each matching child consumes its bit pair from the command
                                        if((type==81 || type ==2)){
                                            // For example, a two-channel command of 34 (32|2)
                                            // gives the first matching tile a closed icon and
                                            // leaves 2. The next tile then finds 2 set and 1
                                            // clear, shows closed, and leaves 0. Only a command
                                            // that is 0 when a tile is reached adds the click
                                            // listener.
                                            if((integerCommand&32)!=0 && (integerCommand&16)!=0){
                                                childAt.setImage(open.get(2));
                                                integerCommand = integerCommand ^ 32 ;
                                            }else if((integerCommand&16)==0 && (integerCommand&32)!=0){
                                                childAt.setImage(close.get(2));
                                                integerCommand = integerCommand ^ 32 ;
                                            }else if((integerCommand&1)!=0 && (integerCommand&2)!=0){
                                                childAt.setImage(open.get(2));
                                                integerCommand = integerCommand ^ 2 ;
                                            }else if((integerCommand&1)==0 && (integerCommand&2)!=0){
                                                childAt.setImage(close.get(2));
                                                integerCommand = integerCommand ^ 2 ;
                                            }else if(integerCommand==0){
                                                childAt.setImage(close.get(2));
                                                if(roomBean!=null && mshowadd ){
                                                    childAt.getPatternIv().setOnClickListener(new ControlTwoLightClickListener(query2 ,roomBean)) ;
                                                }
                                            }
                                        }else if((type==82 || type==3)){
                                            // For example, a three-channel command of 42 (32|8|2)
                                            // goes 42 to 10 to 2 to 0 across three matching tiles,
                                            // and each tile shows closed because bits 16, 4 and 1
                                            // are all clear.
                                            if((integerCommand&16)!=0 && (integerCommand&32)!=0){
                                                childAt.setImage(open.get(3));
                                                integerCommand = integerCommand ^ 32 ;
                                            }else if((integerCommand&16)==0 && (integerCommand&32)!=0){
                                                childAt.setImage(close.get(3));
                                                integerCommand = integerCommand ^ 32 ;
                                            }else if((integerCommand&4)!=0 && (integerCommand&8)!=0){
                                                childAt.setImage(open.get(3));
                                                integerCommand = integerCommand ^ 8 ;
                                            }else if((integerCommand&4)==0 && (integerCommand&8)!=0){
                                                childAt.setImage(close.get(3));
                                                integerCommand = integerCommand ^ 8 ;
                                            }else if((integerCommand&1)!=0 && (integerCommand&2)!=0){
                                                childAt.setImage(open.get(3));
                                                integerCommand = integerCommand ^ 2 ;
                                            }else if((integerCommand&1)==0 && (integerCommand&2)!=0){
                                                childAt.setImage(close.get(3));
                                                integerCommand = integerCommand ^ 2 ;
                                            }else if(integerCommand==0){
                                                childAt.setImage(close.get(3));
                                                if(roomBean!=null && mshowadd  ){
                                                    childAt.getPatternIv().setOnClickListener(new ControlThreeLightClickListener(query2 ,roomBean)) ;
                                                }
                                            }
                                        }else if(type==33){
                                            // Type 33 always gets the open icon, whatever the
                                            // command value.
                                            childAt.setImage(open.get(32));
                                            if(roomBean!=null && mshowadd  ){
                                                childAt.getPatternIv().setOnClickListener(new ControlTwoSceneListener(query2 ,roomBean)) ;
                                            }
                                        }
                                        // Unlike the single-tile branch, this loop does not stop,
                                        // so each matching tile that is not broken shows its own
                                        // toast.
                                        Commonutils.showToast(mContext,"操作成功");
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows the chosen letter for 1500 ms through the shared handler, then scrolls to the group
     * that getPositionForSection returns for the letter's first character. A result of -1, meaning
     * no group, leaves the list where it is.
     */
    private QuickIndexBar.OnLetterChanngedListener onLetterChanngedListener = new QuickIndexBar.OnLetterChanngedListener() {
        @Override
        public void letterChanged(String letter) {
            tvShowLetter.setVisibility(View.VISIBLE);
            tvShowLetter.setText(letter);
            Commonutils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvShowLetter.setVisibility(View.GONE);
                }
            }, 1500);
            //和listview整合
            int position = equipmentAdapter.getPositionForSection(letter.charAt(0));
            if (position != -1) {
                lv_equipment.smoothScrollToPosition(position);
            }
        }
    };
    @SuppressLint("NewApi")
    private void showDeleEquipment(int roomId,String roomName ,int mac ,boolean many) {
        int groupPosition = 0 ;
        EquipmentAdapter equipmentAdapter1 = (EquipmentAdapter)lv_equipment.getAdapter() ;
        if(equipmentAdapter1!=null){
            List<RoomBean> roomIds = equipmentAdapter1.getRoomBeans();
            if(roomIds==null || roomIds.size()==0){
                showOurEquipment();
                return;
            }
            // Finds the group index of the room. For example, with rooms 5, 7 and 9, roomId 7
            // gives 1. If no room matches, the index stays 0 and the first group is redrawn.
            for (int i = 0; i < roomIds.size(); i++) {
                if(roomId == roomIds.get(i).getROOM_ID()){
                    groupPosition = i ;
                    break;
                }
            }
        }else{
            showOurEquipment();
            return;
        }
        EquipmentAdapter.EquipmentViewHolder viewHolderForAdapterPosition = (EquipmentAdapter.EquipmentViewHolder ) lv_equipment.findViewHolderForAdapterPosition( groupPosition);
        if(viewHolderForAdapterPosition==null){
            showOurEquipment();
            return;
        }
        GridLayout equipmentGl = viewHolderForAdapterPosition.getEquipmentGl();
        ArrayList<DevicesInterfaceBean> getroomChild = equipmentAdapter1.getEquipmentBeanMaps().get(roomId );
        // If the adapter map has no list for this room, nothing is redrawn at all.
        if(getroomChild!=null){
            if(many){
                Iterator<DevicesInterfaceBean> iterator = getroomChild.iterator();
                // The iterator's remove is used so that entries can be deleted while walking the
                // list. All entries with that MAC go, not just the first.
                while (iterator.hasNext()){
                    DevicesInterfaceBean next = iterator.next();
                    if(next.get_MAC() == mac){
                        iterator.remove();

                    }
                }
            }
            if(getroomChild.size()!=0){
                // Entries are refreshed from the database only when the stored type matches. The
                // refreshed values are switch state, online state and name.
                for (DevicesInterfaceBean d: getroomChild) {
                    EquipmentDao instance = EquipmentDao.getInstance();
                    EquipmentBean query = instance.query(d.get_MAC());
                    if(query!=null && Objects.equals(d.getTYPE(), query.getEQUIPMENT_TYPE())){
                        d.setCommand(query.getEQUIPMENT_ONOFF());
                        d.setOnLineOffLine(query.getEQUIPMENT_ONLINEOFFLINE());
                        d.setName(query.getDevicesName());
                    }
                }
                int childCount1 = equipmentGl.getChildCount();
                // Animations are cleared before the grid children are removed, and then
                // showOurDevices refills the grid from the updated list.
                for (int i = 0; i < childCount1; i++) {
                    View childAt = equipmentGl.getChildAt(i);
                    childAt.clearAnimation();
                }
                equipmentGl.removeAllViews();
                equipmentAdapter1.showOurDevices(viewHolderForAdapterPosition ,getroomChild ,new RoomBean(roomId ,roomName));

            }else{
                showOurEquipment();
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showOurEquipment() {
        ArrayMap<Integer, ArrayList<DevicesInterfaceBean>> equipmentBeanMaps = new ArrayMap<>();
        RoomDao roomBeanDao = RoomDao.getInstance();
        List<RoomBean> roomBeans = roomBeanDao.queryAll();
        assert roomBeans != null;
        for (RoomBean roomBean:roomBeans) {
            equipmentBeanMaps.put(roomBean.getROOM_ID() ,new ArrayList<DevicesInterfaceBean>()) ;
        }
        EquipmentDao equipmentBeanDao = EquipmentDao.getInstance();
        List<EquipmentBean> equipmentBeans = equipmentBeanDao.queryAll();
        if(equipmentBeans!=null){
            for (EquipmentBean equipmentBean:equipmentBeans) {
                int equipmentType = equipmentBean.getEQUIPMENT_TYPE();
                if( equipmentType==49 ||
                        equipmentType==50 ||
                        equipmentType==52 ||
                        equipmentType==53 ||
                        equipmentType==54 ||
                        equipmentType==55 ||
                        equipmentType==64 ||
                        equipmentType==65
                        ){
                    continue;
                }
                for (int i = 0; i < roomBeans.size(); i++) {
                    if (Objects.equals(roomBeans.get(i).getROOM_ID(), equipmentBean.getROOM_ID())) {
                        ArrayList<DevicesInterfaceBean> equipmentBeans1 = equipmentBeanMaps.get(roomBeans.get(i).getROOM_ID());
                        if(equipmentBeans1!=null){
                            equipmentBeans1.add(equipmentBean);
                        }
                    }
                }
            }
        }
        IRDevicesDao irDevicesBeanDao = IRDevicesDao.getInstance();
        List<IRDevicesBean> irDevicesBeans = irDevicesBeanDao.queryAll();
        if(irDevicesBeans!=null&& irDevicesBeans.size()!=0){
            for (IRDevicesBean irDevicesBean:irDevicesBeans) {
                for (int i = 0; i < roomBeans.size(); i++) {
                    if (Objects.equals(irDevicesBean.getROOM_ID(), roomBeans.get(i).getROOM_ID())) {
                        ArrayList<DevicesInterfaceBean> irDevicesBeans2 =equipmentBeanMaps.get(roomBeans.get(i).getROOM_ID());
                        if(irDevicesBeans2!=null){
                            irDevicesBeans2.add(irDevicesBean);
                        }
                    }
                }
            }
        }
        equipmentAdapter = new EquipmentAdapter(mContext,equipmentBeanMaps,roomBeans,new EquipmentFragment());
        // The old adapter and its child rows are cleared only when the list already has children.
        // On first use the new adapter is attached directly.
        if(lv_equipment.getChildCount()!=0){
            lv_equipment.setAdapter(null);
            lv_equipment.removeAllViews();
        }
        lv_equipment.setAdapter(equipmentAdapter);
        quickIndexBar.setOnletterChangedListener(onLetterChanngedListener);
    }
}
