/*
 * Lets the user pick what starts a scene from a list of sensor devices of types 49, 51 and 52,
 * followed by a manual row and an alarm-time row, each paired with a 1/0 check flag. initData
 * builds these pairs from the inherited mSceneBean. onItemClick reads them back by list position,
 * refuses a sensor already bound to a different scene, and saves the choice as JSON in shared
 * preferences. It then either swaps in a follow-up condition fragment or, for the manual row,
 * closes the host activity. The host's upper condition view stays hidden while this fragment lives
 * and is shown again in onDestroy.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.ConditionSceneAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.SceneDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ListViewSceneConditionFragment extends SceneConditionFragment implements AdapterView.OnItemClickListener {

    private View view;
    private ListView condition_list;
    /**
     * Row model shared with the adapter, where first is the EquipmentBean and second is 1 for a
     * preselected row and 0 otherwise; its order is exactly the ListView order, so a click
     * position indexes it directly.
     */
    private  List<Pair> pairs;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list_view_condition, null);

//不让启动条件在上层显示
        mActivityLauncherConditionActivity.setVisi(View.GONE);

        mActivityLauncherConditionActivity.initTitle("启 动 条 件 设 置");

        initView();

        initData();


        return view;

    }

    /**
     * Sensors are appended in type order 49, 51, 52, and the two synthetic rows come last.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initData() {
        EquipmentDao equipmentDao = EquipmentDao.getInstance();
        List<EquipmentBean> equipmentBeans = new ArrayList<>();
        List<EquipmentBean> mMagnet = equipmentDao.querySensorDevices(49);
        List<EquipmentBean> mHm_Tm = equipmentDao.querySensorDevices(51);
        List<EquipmentBean> mSos = equipmentDao.querySensorDevices(52);
        equipmentBeans.addAll(mMagnet);
        equipmentBeans.addAll(mHm_Tm);
        equipmentBeans.addAll(mSos);

        //如果当前的模式已被选取，则需要打钩
        pairs = new ArrayList<>();
        // A sensor row is checked only when its short MAC equals the one stored on the scene being
        // edited; with no scene or no stored MAC every sensor row starts unchecked.
        if (mSceneBean != null && mSceneBean.getEQUIPMENT_SHORT_MAC() != null) {
            for (EquipmentBean equipmentBean : equipmentBeans) {
                if (Objects.equals(equipmentBean.getEQUIPMENT_SHORT_MAC(), mSceneBean.getEQUIPMENT_SHORT_MAC())) {
                    pairs.add(new Pair(equipmentBean, 1));
                } else {
                    pairs.add(new Pair(equipmentBean, 0));
                }
            }
        } else {
            for (EquipmentBean equipmentBean : equipmentBeans) {
                pairs.add(new Pair(equipmentBean, 0));
            }

        }
        //如果传过来的场景数据为空，或者SCENE_TIMEONOFF为0  则默认选择手动启动
        if (mSceneBean != null && mSceneBean.getSCENE_TIMEONOFF() != 0) {
            // -100 marks the manual row; onItemClick and switchFragment test the same value.
            pairs.add(new Pair(new EquipmentBean(-100, "手动"), 0));
        } else {
            pairs.add(new Pair(new EquipmentBean(-100, "手动"), 1));
        }
        //如果传过来的场景数据不为空，且SCENE_TIMEONOFF为1  则默认选择闹钟启动
        if (mSceneBean == null || mSceneBean.getSCENE_TIMEONOFF() != 1) {
            // -101 marks the alarm-time row.
            pairs.add(new Pair(new EquipmentBean(-101, "闹钟(时间)"), 0));

        } else {
            pairs.add(new Pair(new EquipmentBean(-101, "闹钟(时间)"), 1));
        }

        condition_list.setAdapter(new ConditionSceneAdapter(pairs));
    }

    private void initView() {

        condition_list = ViewFindUtils.find(view, R.id.condition_list);
        condition_list.setOnItemClickListener(this);

    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //判断当前设备是否与其他场景已绑定
        EquipmentBean equipmentBean = (EquipmentBean) pairs.get(position).first;
        // Only real sensors go through the binding check, so the synthetic rows can always be
        // chosen.
        if (equipmentBean.getTYPE() != -100 && equipmentBean.getTYPE() != -101) {
            List<SceneBean> sceneBeans = SceneDao.getInstance().querySensor(equipmentBean.getEQUIPMENT_SHORT_MAC());
            // Of the scenes returned for this sensor's short MAC, only the first is compared.
            if (sceneBeans != null && sceneBeans.size() != 0) {
                SceneBean sceneBean = sceneBeans.get(0);
                if (mSceneBean == null) {
                    Commonutils.showToast(Smart360Application.instance, "该传感器已和" + sceneBean.getSCENE_NAME() + "模式进行绑定哦");
                    return;
                }else{
                    // A sensor already owned by the scene being edited may be picked again without
                    // the toast.
                    if (!Objects.equals(sceneBean.getSCENE_ID(), mSceneBean.getSCENE_ID())) {
                        Commonutils.showToast(Smart360Application.instance, "该传感器已和" + sceneBean.getSCENE_NAME() + "模式进行绑定哦");
                    return;
                }
                }
                
            }
        }
        // The chosen bean is stored before navigating, under this key, whichever branch follows.
        SPUtils.put(Smart360Application.instance, "SCENE_CONDITION_EQUIPMENT", new Gson().toJson(equipmentBean));

        Fragment fragment = switchFragment(equipmentBean);
        if (fragment != null) {
            FragmentManager manager = getFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(containerId, fragment);
            ft.commit();
        } else {
            // A null fragment means the manual row was picked, so alarm start is set to 0 and the
            // activity finishes with no further step.
            SPUtils.put(mActivityLauncherConditionActivity, "SCENE_TIME_ON_OFF", 0);
            mActivityLauncherConditionActivity.finish();

        }

    }

    /**
     * Maps an equipment type to the next screen: 49, 51 and 52 open HmTmConditionFragment, -100
     * returns null so the caller finishes the activity, and -101 or any other type opens
     * NoneSceneConditionFragment.
     */
    private Fragment switchFragment(EquipmentBean equipmentBean) {
        Fragment fragment;
        switch (equipmentBean.getEQUIPMENT_TYPE()) {
            case 49:
                fragment = new HmTmConditionFragment();
                break;
            case 51:
                fragment = new HmTmConditionFragment();
                break;
            case 52:
                fragment = new HmTmConditionFragment();
                break;
            case -100:
                fragment = null;
                break;
            case -101:
                fragment = new NoneSceneConditionFragment();
                break;
            default:
                fragment = new NoneSceneConditionFragment();
                break;
        }

        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the view that onCreateView set to GONE.
        if (mActivityLauncherConditionActivity != null){
            mActivityLauncherConditionActivity.setVisi(View.VISIBLE);
        }
    }
}
