/*
 * Shows the devices of one scene in a vertical RecyclerView grouped by room. showSceneFraDevices
 * maps each room ID to that room's scene devices, swapping in IR device records for type 16
 * equipment, drops empty rooms and installs a fresh SceneDevicesAdapter. EventBus
 * AddJsonArraySceneDevicesBeanOperation messages with several entries trigger a full rebuild. A
 * single entry goes to getSceneDevices, which patches the matching room's grid in place when its
 * row is on screen and rebuilds otherwise. Two local broadcast receivers are registered on each
 * view creation and released, together with EventBus, in onDestroy.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.SceneDevicesAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.AddJsonArraySceneDevicesBeanOperation;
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
import ixmebex.cn.dsns_znjj.receiver.DeleteOrAddSceneReceiver;
import ixmebex.cn.dsns_znjj.receiver.ShowSceneDevicesReceiver;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class ShowOurSceneDevicesFragment extends Fragment {

    private RecyclerView lv_equipment;
    private Context context;
    /**
     * Room ID to this scene's devices in that room; cleared and refilled on each rebuild, then
     * passed to the new adapter.
     */
    private ArrayMap<Integer, ArrayList<DevicesInterfaceBean>> equipmentBeanMaps;
    private EquipmentDao equipmentBeanDao;
    private View view;
    private IRDevicesDao irDevicesBeanDao = IRDevicesDao.getInstance();
    private ShowSceneDevicesReceiver devicesReceiver;
    private SceneDevicesDao sceneDevicesBeanDao = SceneDevicesDao.getInstance();
    private DeleteOrAddSceneReceiver sceneReceiver;
    /**
     * Scene being shown, restored from the arguments in onAttach; showSceneFraDevices does nothing
     * while it is null.
     */
    private SceneBean sceneBean;
    private SceneDevicesAdapter sceneDevicesAdapter;

    /** Used when the system recreates the fragment; onAttach takes the scene from the arguments. */
    public ShowOurSceneDevicesFragment() {
    }

    /**
     * sceneBean must be non-null; its name is stored under "DELETE_EQUIPMENT_FROM_SCENE" as soon
     * as the fragment is built, and the bean is kept in the arguments for a recreated fragment.
     */
    public ShowOurSceneDevicesFragment(SceneBean sceneBean) {
        this.sceneBean = sceneBean;
        Bundle args = new Bundle();
        args.putSerializable("MODIFY_NEW_SCENE", sceneBean);
        setArguments(args);
        // 保存当前场景的名称
        SPUtils.put(Smart360Application.instance, "DELETE_EQUIPMENT_FROM_SCENE", sceneBean.getSCENE_NAME());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // Both constructors end up with the scene read from the arguments, so the arguments must
        // hold MODIFY_NEW_SCENE before attach.
        sceneBean = (SceneBean) getArguments().getSerializable("MODIFY_NEW_SCENE");
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run more than once for one instance, and EventBus throws on a second
        // register of the same subscriber, hence the isRegistered check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        view = inflater.inflate(R.layout.fragment_show_our_scene_devices, null);
        initView();
        initData();
        initBrcast();
        return view;

    }

    /**
     * Runs on every view creation; receivers from a previous view are unregistered first, so only
     * one pair, bound to the current RecyclerView, handles each action.
     */
    private void initBrcast() {
        // 注册广播接收器-显示场景列表
        if (devicesReceiver != null) {
            AddFunctionUtils.unregisterReceiver(devicesReceiver, sceneReceiver);
        }
        // ShowSceneDevices, one of this receiver's actions, is also what showSceneFraDevices
        // broadcasts when a rebuild throws.
        devicesReceiver = new ShowSceneDevicesReceiver(context, lv_equipment, sceneBean);
        LocalBroadcastManager.getInstance(Smart360Application.instance).registerReceiver
                (devicesReceiver, AddFunctionUtils.addAction(new IntentFilter(),
                        "ShowSceneDevices", "DELETEIRDEVICES",
                        "deleteonoffdevices"));
        // 场景添加成功-广播 / 场景删除成功-广播
        sceneReceiver = new DeleteOrAddSceneReceiver(context, lv_equipment);
        LocalBroadcastManager.getInstance(Smart360Application.instance).registerReceiver(sceneReceiver,
                AddFunctionUtils.addAction(new IntentFilter(), "deleteoraddscene",
                        "addscenetofragment"));
    }

    private void initView() {
        lv_equipment = (RecyclerView) ViewFindUtils.find(view, R.id.lv);
    }

    private void initData() {
        equipmentBeanDao = EquipmentDao.getInstance();
        // 场景设备
        // 系统提供的布局管理器，提供了ListView那种效果得到布局效果
        LinearLayoutManager layout = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // The layout manager is set before showSceneFraDevices attaches an adapter, because
        // RecyclerView needs one to lay out rows.
        lv_equipment.setLayoutManager(layout);
        showSceneFraDevices();
    }

    /**
     * 功能：数据推送数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AddJsonArraySceneDevicesBeanOperation message) {
        List<SCENEJSONARRAYBean> scenejsonarray = message.getSCENEJSONARRAY();
        // More than one entry rebuilds everything, exactly one entry is patched with the message's
        // operation type, and a null or empty list is ignored.
        if (scenejsonarray != null && scenejsonarray.size() > 1) {
            showSceneFraDevices();
        } else if (scenejsonarray != null && scenejsonarray.size() == 1) {
            SCENEJSONARRAYBean SCENEJSONARRAYBean = scenejsonarray.get(0);
            int mac = SCENEJSONARRAYBean.getMAC();
            String type = message.getOPERATION();
            getSceneDevices(SCENEJSONARRAYBean, mac, type);
        }
    }

    /**
     * 功能：这是场景页面的设备进行多个操作的
     */
    @SuppressLint("NewApi")
    private void getSceneDevices(SCENEJSONARRAYBean SCENEJSONARRAYBean, int mac, String type) {
        // 判断我自己的设备是否存在
        EquipmentBean equipmentBean = equipmentBeanDao.query(mac);
        // bean starts as the equipment and is replaced by the IR record when the equipment type is
        // 16; that lookup can return null, which skips the list insert below but not the redraw.
        DevicesInterfaceBean bean = equipmentBean;
        // An unknown MAC is ignored entirely. Otherwise the change is applied to the room's row on
        // screen, and each path that finds no adapter, no rooms, no matching room or no holder
        // falls back to a full rebuild.
        if (equipmentBean != null) {
            if (equipmentBean.getEQUIPMENT_TYPE() == 16) {
                int irid = SCENEJSONARRAYBean.getIRID();
                // 当前设备是红外设备
                bean = irDevicesBeanDao.query(irid);
            }
            // 获取已经存在界面数据
            SceneDevicesAdapter adapter = (SceneDevicesAdapter) lv_equipment.getAdapter();

            if (adapter != null) {

                List<Integer> roomIds = adapter.getRoomIds();
                // With no rooms in the adapter there is no row to patch, so the list is rebuilt.
                if (roomIds == null || roomIds.size() == 0) {
                    showSceneFraDevices();
                    return;
                }

                boolean isAdd = true;
                // A room's index in roomIds is used as its adapter position. For example, with
                // roomIds [3, 7] and equipment in room 7 the match is at i = 1, and the holder at
                // position 1 is patched.
                for (int i = 0; i < roomIds.size(); i++) {
                    if (Objects.equals(roomIds.get(i), equipmentBean.get_ROOMID())) {
                        //界面数据，都存在了
                        isAdd = false;
                        // findViewHolderForAdapterPosition returns null when that row is not
                        // currently laid out, which leads to the rebuild in the else branch.
                        SceneDevicesAdapter.EquipmentViewHolder holder = (SceneDevicesAdapter.EquipmentViewHolder) lv_equipment.findViewHolderForAdapterPosition(i);

                        if (holder != null) {

                            GridLayout gl = holder.getEquipmentGl();
                            if (gl != null) {
                                int cmd = SCENEJSONARRAYBean.getCOMMAND();
                                if ("SCENE_DEVICES_ONE".equals(type)) {
                                    // For SCENE_DEVICES_ONE the adapter first gets the scene's
                                    // device rows again from the DAO; then it receives the changed
                                    // device's MAC and command.
                                    adapter.setSceneDevicesBeans(sceneDevicesBeanDao.query(sceneBean.getSCENE_ID()));
                                }
                                adapter.setMac(mac, cmd);

                                // The grid is cleared and redrawn from the adapter's own map. For
                                // SCENE_DEVICES_ONE the device is first appended to that room's
                                // list; other operation types redraw without changing the list.
                                gl.removeAllViews();
                                ArrayMap<Integer, ArrayList<DevicesInterfaceBean>>
                                        childEquipmentBeanMaps = adapter.getEquipmentBeanMaps();
                                if ("SCENE_DEVICES_ONE".equals(type) && bean != null) {
                                    ArrayList<DevicesInterfaceBean> devicesInterfaceBeans = childEquipmentBeanMaps.get(roomIds.get(i));
                                    devicesInterfaceBeans.add(bean);
                                }
                                adapter.showOurDevices(holder, childEquipmentBeanMaps.get(equipmentBean.get_ROOMID()), equipmentBean.getROOM_ID());
                            }
                        } else {
                            showSceneFraDevices();
                        }
                        // The first matching room ends the loop; isAdd stays true only when the
                        // equipment's room has no row, and that case is rebuilt below.
                        break;
                    }
                }

                if (isAdd) {
                    showSceneFraDevices();
                }
            } else {
                showSceneFraDevices();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last receiver pair from initBrcast and the EventBus subscription taken in
        // onCreateView.
        AddFunctionUtils.unregisterReceiver(devicesReceiver, sceneReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 功能：显示场景的设备
     */
    @SuppressLint("NewApi")
    private void showSceneFraDevices() {
        try {
            // 获取所有的房间
            RoomDao roomBeanDao = RoomDao.getInstance();
            List<RoomBean> roomBeans = roomBeanDao.queryAll();

            // Without a scene or a room list there is nothing to group, and the current adapter is
            // left in place.
            if (sceneBean == null || roomBeans == null)
                return;

            // Every room gets an empty list first, so lookups by room ID below always find a list
            // for a known room.
            if (equipmentBeanMaps != null) {
                equipmentBeanMaps.clear();
            } else {
                equipmentBeanMaps = new ArrayMap<>();
            }

            // 房间ID作为键存入map
            for (RoomBean roomBean : roomBeans) {
                equipmentBeanMaps.put(roomBean.getROOM_ID(), new ArrayList<DevicesInterfaceBean>());
            }

            // 房间的数量
            int size = equipmentBeanMaps.size();
            // 如果场景的设备也存在于当前房间,则存入
            List<SceneDevicesBean> sceneDevicesBeans = sceneDevicesBeanDao.query(sceneBean.getSCENE_ID());
            // 排除类型为33、52、38的设备
            if (sceneDevicesBeans != null) {
                // size counts distinct room IDs; it equals roomBeans.size() when IDs are unique,
                // and the loops below use it to index roomBeans.
                for (SceneDevicesBean sceneDevicesBean : sceneDevicesBeans) {
                    int mac = sceneDevicesBean.getEQUIPMENT_SHORT_MAC();
                    EquipmentBean equipmentBean = equipmentBeanDao.query(mac);
                    // Scene devices whose equipment record is missing are skipped as well.
                    if (equipmentBean == null || equipmentBean.getEQUIPMENT_TYPE() == 33
                            || equipmentBean.getEQUIPMENT_TYPE() == 52
                            || equipmentBean.getEQUIPMENT_TYPE() == 38)
                        continue;

                    for (int i = 0; i < size; i++) {
                        // A device lands only in the list of the room its equipment record names;
                        // for example, a device in room 5 is added where roomBeans.get(i) has ID
                        // 5.
                        if (Objects.equals(equipmentBean.getROOM_ID(), roomBeans.get(i).getROOM_ID())) {
                            // 获取该房间的设备列表
                            ArrayList<DevicesInterfaceBean> beanArrayList = equipmentBeanMaps.get(roomBeans.get(i).getROOM_ID());

                            if (beanArrayList != null) {
                                // Type 16 equipment is listed through its IR record, looked up by
                                // the scene device's IR ID, instead of the equipment itself.
                                if (equipmentBean.getTYPE() == 16) {
                                    int irid = sceneDevicesBean.getIRID();
                                    IRDevicesBean irDevicesBean = irDevicesBeanDao.query(irid);
                                    if (irDevicesBean == null) {
                                        // 红外设备不存在，从场景中删除该设备
                                        SceneBean sceneBean = SceneDao.getInstance().query(sceneDevicesBean.getSCENE_ID());
                                        if (sceneBean != null)
                                            JsonUtils.getInstance().deleteDeviceToScene(sceneDevicesBean.getSCENE_ID(),
                                                    sceneBean.getSCENE_NAME(), mac, new IRCOMMANDBean(), sceneDevicesBean.getIRID());
                                    } else {
                                        beanArrayList.add(irDevicesBean);
                                    }
                                } else {
                                    beanArrayList.add(equipmentBean);
                                }
                            }
                        }
                    }
                }

                // 应该将空的数据移除
                for (int i = 0; i < size; i++) {
                    // Dropping empty rooms leaves only rooms with at least one scene device to
                    // become rows.
                    ArrayList<DevicesInterfaceBean> equipmentBeans = equipmentBeanMaps.get(roomBeans.get(i).getROOM_ID());
                    if (equipmentBeans != null && equipmentBeans.size() == 0) {
                        // 没有设备
                        equipmentBeanMaps.remove(roomBeans.get(i).getROOM_ID());
                    }
                }

                // A new adapter is built on every rebuild and also receives the raw scene-device
                // rows.
                sceneDevicesAdapter = new SceneDevicesAdapter(equipmentBeanMaps, context, sceneDevicesBeans);
                if (lv_equipment.getChildCount() != 0) {
                    // 当前有孩子,说明存在之前的适配器数据
                    // 更新,清空控制器
                    lv_equipment.setAdapter(null);
                    lv_equipment.removeAllViews();
                }
                lv_equipment.setAdapter(sceneDevicesAdapter);
            }
        } catch (Exception e) {
            // 出错时发送广播重新显示
            Intent intent = new Intent();
            // Any exception during the rebuild sends a ShowSceneDevices broadcast, an action
            // devicesReceiver is registered for.
            intent.setAction("ShowSceneDevices");
            LocalBroadcastManager.getInstance(Smart360Application.instance).sendBroadcast(intent);
        }
    }
}
