/*
 * Shows which devices belong to the scene named by the "DELETE_EQUIPMENT_FROM_SCENE" preference,
 * with a segment button switching between two AddSceneDevicesFragment lists. reSetRoomBean loads
 * all equipment and IR devices and drops the types that cannot join a scene. It then sorts each
 * remaining device into an added set or an addable set by looking it up in SceneDevicesDao, and
 * reduces each set to the distinct rooms its devices sit in. initData builds one fragment per room
 * list and sets the segment button to the left side only when the scene holds devices.
 * setLeftSelected shows the matching fragment and hides the current one.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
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
import ixmebex.cn.dsns_znjj.fragment.AddSceneDevicesFragment;
import ixmebex.cn.dsns_znjj.interf.OnSegmentButtonSelectedListener;
import ixmebex.cn.dsns_znjj.utils.AppManager;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.SegmentButtonSelected;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddNewDevicesSceneActivity extends BaseActivity implements OnSegmentButtonSelectedListener {

    private AddSceneDevicesFragment addFragment;
    private AddSceneDevicesFragment unAddFragment;
    private SegmentButtonSelected buttonSelected;
    private Fragment currentFrament;
    private SceneBean sceneBean;
    public boolean isReadUi = false;
    private RoomDao roomDao;
    /**
     * Distinct rooms holding at least one device already in the scene; rebuilt on every
     * reSetRoomBean call.
     */
    private List<RoomBean> isAddRoom;
    /**
     * Distinct rooms holding at least one device that can still be added; a room can appear in
     * both lists.
     */
    private List<RoomBean> unAddRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_devices_scene);
        AppManager.getAppManager().addActivity(this);
        setVisibility(View.VISIBLE);
        initView();
        initData();

    }

    private void initData() {
        // The scene is found by a name stored in preferences, not by an intent extra. If nothing
        // matches, sceneBean is null, no fragments are built and hideShowFragment returns early
        // for both sides.
        String sceneName = SPUtils.getString(this, "DELETE_EQUIPMENT_FROM_SCENE");
        sceneBean = SceneDao.getInstance().query(sceneName);
        roomDao = RoomDao.getInstance();

        // Guards reSetRoomBean, which reads sceneBean.getSCENE_ID() for every device.
        if (sceneBean!=null) {
            reSetRoomBean();
            addFragment = new AddSceneDevicesFragment(isAddRoom, true);
            unAddFragment = new AddSceneDevicesFragment(unAddRoom, false);

            List<SceneDevicesBean> sceneDevicesBeans = SceneDevicesDao.getInstance().query(sceneBean.getSCENE_ID());
            //如果等于1  判断是不是温湿度传感器
            if (sceneDevicesBeans != null && sceneDevicesBeans.size() == 1) {
                SceneDevicesBean sceneDevicesBean = sceneDevicesBeans.get(0);
                // A scene whose only device is type 33 counts as empty. For example, one entry of
                // type 33 is cleared, leaving size 0, so the right, not-added side is chosen
                // below.
                if (sceneDevicesBean.getEQUIPMENT_TYPE() == 33) {
                    //本场景中没有跟新的设备
                    sceneDevicesBeans.clear();
                }
            }

            buttonSelected.setLeftSelected(sceneDevicesBeans == null || sceneDevicesBeans.size() == 0 ? false : true);
        }
    }

    /**
     * Returns the same two lists it stores in isAddRoom and unAddRoom, with the added rooms first.
     */
    public List<RoomBean>[] reSetRoomBean() {
        List<EquipmentBean> equipmentList = EquipmentDao.getInstance().queryAll();
        List<IRDevicesBean> irDevicesBeen = IRDevicesDao.getInstance().queryAll();
        List<DevicesInterfaceBean> isAdd = new ArrayList<>();
        List<DevicesInterfaceBean> unAdd = new ArrayList<>();
        isAddRoom = new ArrayList<>();
        unAddRoom = new ArrayList<>();
        SceneDevicesDao sceneDevicesDao = SceneDevicesDao.getInstance();


        //首先把两个集合都配好了  然后传进去 排出房间就行了
        if (equipmentList != null && equipmentList.size() != 0) {
            // An explicit iterator is used so that excluded types can be removed from the list
            // while walking it.
            Iterator<EquipmentBean> iterator = equipmentList.iterator();
            while (iterator.hasNext()) {
                EquipmentBean equipmentBean = iterator.next();
                Integer type = equipmentBean.getEQUIPMENT_TYPE();
                // 这些类型的设备不能加入场景
                if (type == 64 ||
                        type == 65 ||
                        type == 33 ||
                        type == 16 ||
                        type == 52 ||
                        type == 51) {
                    iterator.remove();
                }
            }

            for (EquipmentBean equipmentBean : equipmentList) {
                // Equipment is matched by short MAC and scene id with 0 as the third key, while
                // the IR devices below pass their IR id in that place.
                SceneDevicesBean sceneDevicesBean = sceneDevicesDao.query(equipmentBean.getEQUIPMENT_SHORT_MAC(), sceneBean.getSCENE_ID(),0);
                if (null != sceneDevicesBean) {
                    isAdd.add(equipmentBean);
                    //然后设置 r这个的分类
                    int type = equipmentBean.getEQUIPMENT_TYPE();
                    int cmd = sceneDevicesBean.getEQUIPMENT_CMD();
                    // For types 81 and 2, a device only counts as fully set when its stored
                    // command has both the 0x20 and 0x02 bits. For example, cmd 0x22 stays only in
                    // isAdd, while cmd 0x20 is also put into unAdd, so the device appears on both
                    // sides. Other types that are found stay only in isAdd.
                    if (type == 81 || type == 2) {
                        if ((cmd & (byte) 0x20) != 0 && (cmd & (byte) 0x02) != 0) {

                        } else {
                            unAdd.add(equipmentBean);
                        }
                    } else if (type == 82 || type == 3) {
                        // Types 82 and 3 also need the 0x08 bit, so cmd 0x2A counts as fully set,
                        // while 0x22 also lands in unAdd.
                        if ((cmd & (byte) 0x20) != 0 && (cmd & (byte) 0x02) != 0 && (cmd & (byte) 0x08) != 0) {

                        } else {
                            unAdd.add(equipmentBean);
                        }
                    }

                } else {
                    unAdd.add(equipmentBean);
                }
            }
        }

        if (irDevicesBeen != null && irDevicesBeen.size() != 0) {
            for (IRDevicesBean irDevicesBean : irDevicesBeen) {
                SceneDevicesBean sceneDevicesBean = sceneDevicesDao.query(irDevicesBean.get_MAC(),sceneBean.getSCENE_ID(),irDevicesBean.getIRID() );
                if (sceneDevicesBean!=null) {
                    isAdd.add(irDevicesBean);
                }else{
                    unAdd.add(irDevicesBean);
                }
            }
        }
        //然后就是拿到 一个列表 一个是 已经添加到 scene 的列表  一个就是 没有添加到 scene 的列表    之后呢就在   集合里面筛选一个 List<RoomBean > roomBeanlist 就行了里面存着房间下面可以添加的 设备列表   然后一个设备就是都存着   加入到场景和没加入到场景的列表了
        for (DevicesInterfaceBean devicesInterfaceBean : isAdd) {
            // isContains adds to the list it is given and returns it, so this reassignment keeps
            // the same list object.
            isAddRoom = isContains(roomDao, isAddRoom, devicesInterfaceBean);
        }

        for (DevicesInterfaceBean devicesInterfaceBean : unAdd) {
            unAddRoom = isContains(roomDao, unAddRoom, devicesInterfaceBean);
        }

        // Builds the array from raw List types, because Java cannot create a generic array
        // directly.
        return new List[]{isAddRoom,unAddRoom};
    }

    /**
     * Adds the device's room to the given list, unless RoomDao finds no room or the list already
     * contains it as judged by RoomBean.equals. The parameter is named unAddRoom but serves both
     * lists.
     */
    private List<RoomBean> isContains(RoomDao roomDao, List<RoomBean> unAddRoom, DevicesInterfaceBean devicesInterfaceBean) {
        Integer roomid = devicesInterfaceBean.get_ROOMID();
        RoomBean roomBean = roomDao.query(roomid);
        if (roomBean != null && !unAddRoom.contains(roomBean)) {
            unAddRoom.add(roomBean);
        }
        return unAddRoom;
    }


    private void initView() {
        buttonSelected = (SegmentButtonSelected) find(R.id.sbs_selected);
        buttonSelected.setOnSegmentButtonSelectedListener(this);
    }


    @Override
    public void setLeftSelected(boolean isLeftSelected) {
        if (isLeftSelected) {
            hideShowFragment(addFragment);
        } else {
            hideShowFragment(unAddFragment);
        }
    }

    /**
     * A null fragment means initData built nothing, so there is nothing to show.
     */
    private void hideShowFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The first time a fragment is shown, it is added to the container and whatever was
        // current is hidden. Later calls only switch visibility.
        if (!fragment.isAdded()) {
            if(currentFrament != null){
                transaction.hide(currentFrament);
            }
            transaction.add(R.id.edit_devices, fragment).commit();
        }else{
            // A fragment already added was made current by an earlier call, so currentFrament is
            // non-null here.
            transaction.hide(currentFrament).show(fragment).commit();
        }
        currentFrament = fragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
