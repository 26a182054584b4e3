/*
 * Base class for fragments that edit a scene's trigger condition inside an
 * ActivityLauncherConditionActivity. On attach it registers with EventBus and takes the scene and
 * container ID from the host. It then resolves the scene's device and that device's room, and
 * reports itself to the host as the selected fragment. Subclasses pass their view to
 * editListViewFragment so the edit button can swap in the condition list. Every instance closes
 * the host when a deletion event names its scene, and it unregisters from EventBus in onDestroy.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.ActivityLauncherConditionActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.DeleteSceneBean;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加场景的条件编辑
 */

public abstract class SceneConditionFragment extends Fragment {


    /**
     * Shared state for subclasses, filled in onAttach; mEquipmentBean and mRoomBean stay null when
     * the scene has no short MAC or when a lookup finds nothing.
     */
    public SceneBean mSceneBean;
    public int containerId;
    public ActivityLauncherConditionActivity mActivityLauncherConditionActivity;
    public EquipmentBean mEquipmentBean;
    public RoomBean mRoomBean;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        EventBus.getDefault().register(this);
        // The host must be an ActivityLauncherConditionActivity; attaching to any other activity
        // makes this cast throw.
        mActivityLauncherConditionActivity = (ActivityLauncherConditionActivity) activity;
        mSceneBean = ((ActivityLauncherConditionActivity) activity).getSceneBean();
        containerId = ((ActivityLauncherConditionActivity) activity).getContainerId();
        if (mSceneBean != null && mSceneBean.getEQUIPMENT_SHORT_MAC() != null) {
            mEquipmentBean = EquipmentDao.getInstance().query(mSceneBean.getEQUIPMENT_SHORT_MAC());
            if (mEquipmentBean != null) {
                // The room is resolved only when the device lookup succeeded, so mRoomBean is
                // never set without mEquipmentBean.
                mRoomBean = RoomDao.getInstance().query(mEquipmentBean.getROOM_ID());
            }
        }
        mActivityLauncherConditionActivity.setSelectedFragment(SceneConditionFragment.this);
    }

    /**
     * Subclasses call this with an inflated root that must contain a view with id edit_condition.
     * A click replaces whatever occupies containerId with a new ListViewSceneConditionFragment; no
     * back-stack entry is added.
     */
    protected void editListViewFragment(View view) {

        /**
         * 设置响应点击事件
         */
        ViewFindUtils.find(view,R.id.edit_condition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(containerId, new ListViewSceneConditionFragment());
                fragmentTransaction.commit();
            }
        });

    }

    /**
     * 功能：出现删除情况下的系统提示，并关闭当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMySelf(DeleteSceneBean message) {
        // Only events whose scene ID matches this fragment's scene act. The toast uses the
        // application context, and the isFinishing check avoids a second finish when several
        // fragments get the same event.
        if (mSceneBean!=null&&mSceneBean.getSCENE_ID() == message.getSCENEID()) {
            Commonutils.showToast(Smart360Application.instance, "该场景已被人删除，请您重新配置");
            if (!mActivityLauncherConditionActivity.isFinishing()) {
                mActivityLauncherConditionActivity.finish();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onAttach, so delete events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
