/*
 * Hosts a device list screen that switches between an unconfigured-device fragment and a
 * configured-device fragment as a segment button changes sides. It also shows one-time guide
 * overlays, and records through SPUtils that they were dismissed. initData builds both fragments
 * and registers this activity as the segment listener. After that, setLeftSelected sends each
 * choice to hideShowFragment, which keeps currentFragment pointing at the visible fragment. The
 * guide overlays follow each other through onClick: the auto-add guide opens the equipment-manager
 * guide. The modify-device guide is raised by the unconfigured fragment through
 * setNodifyEquipment.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.fragment.ConFigFragment;
import ixmebex.cn.dsns_znjj.fragment.ConfiguredDeviceFragment;
import ixmebex.cn.dsns_znjj.fragment.UnConfiguredDeviceFragment;
import ixmebex.cn.dsns_znjj.interf.OnSegmentButtonSelectedListener;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.SegmentButtonSelected;

/**
 * 功能：节点配置界面,显示设备列表,配置设备和未配置设备
 */


public class NodeConfigurationActivity extends BaseActivity implements OnSegmentButtonSelectedListener, View.OnClickListener, ConFigFragment.SetNodifyEquipment {





    /**
     * Fragment now shown in device_container. It is null until the first switch, then always one
     * of the two fragment fields below.
     */
    private Fragment currentFragment;
    private ConfiguredDeviceFragment configuredDeviceFragment;
    private UnConfiguredDeviceFragment unConfiguredDeviceFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_node_configuration);
        // The help icon on the right of the title uses this activity as its click listener, and
        // onClick handles it under base_title_right_iv.
        initRightIv(0,getResources().getDrawable(R.drawable.help), this);
        setVisibility(View.VISIBLE);
        initData();
    }
    @Override
    public void onResume() {
        super.onResume();
        AddFunctionUtils.sendMessage(true);

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, whether focus is gained or lost. The saved
        // AUTO_ADD_EQUIPMENT flag is the only thing that stops the guide from reappearing once it
        // has been dismissed.
        initvisi();
    }

    /**
     * 未显示过时,显示自动添加设备的引导界面
     */
    private void initvisi() {
        if (!SPUtils.getBoolean(this, "AUTO_ADD_EQUIPMENT")) {
            View viewById = find(R.id.auto_add_equipment);
            viewById.setVisibility(View.VISIBLE);
            viewById.setOnClickListener(this);
        }
    }

    private void initData() {

        SegmentButtonSelected sbs_selected = (SegmentButtonSelected) find(R.id.sbs_selected);
        sbs_selected.setOnSegmentButtonSelectedListener(this);
        // Both fragments are given the same segment control instance.
        configuredDeviceFragment = new ConfiguredDeviceFragment(sbs_selected);
        unConfiguredDeviceFragment = new UnConfiguredDeviceFragment(sbs_selected);
        // Only the unconfigured fragment gets this activity as its callback, so only it can raise
        // the modify-device guide.
        unConfiguredDeviceFragment.setSetNodifyEquipment(this);
        // Called last, after the listener is registered and both fragments exist, so any
        // setLeftSelected call it causes finds non-null targets.
        sbs_selected.setLeftSelected(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_right_iv:
                // 跳转到帮助页面
                Commonutils.startActivity(this, HelpImageActivity.class);

                break;
            // 自动添加设备说明
            case R.id.auto_add_equipment:
                v.setVisibility(View.GONE);
                // The flag is saved only for the auto-add guide. The equipment-manager guide shown
                // next stores no flag, so dismissing it is not remembered.
                SPUtils.put(this, "AUTO_ADD_EQUIPMENT",true);
                View viewById = find(R.id.equipment_manager);
                viewById.setVisibility(View.VISIBLE);
                viewById.setOnClickListener(this);
                break;
            case R.id.equipment_manager:
                v.setVisibility(View.GONE);
                break;
            case R.id.nodify_equipment:
                v.setVisibility(View.GONE);
                SPUtils.put(this, "NODIFY_EQUIPMENT",true);
                break;
        }
    }

    @Override
    public void setLeftSelected(boolean isLeftSelected) {
        // The left segment shows the unconfigured fragment and the right segment shows the
        // configured one.
        if(isLeftSelected){
            hideShowFragment(unConfiguredDeviceFragment);
        } else {
            hideShowFragment(configuredDeviceFragment);
        }
    }


    /**
     * 隐藏和显示更换界面
     *
     * @param targetFragment
     */
    private void hideShowFragment(Fragment targetFragment) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The first visit to a fragment adds it to device_container. Later visits only hide the
        // current fragment and show the target, so each fragment is added once and keeps its views
        // between switches.
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }

            transaction.add(R.id.device_container, targetFragment).commit();

        } else {

            transaction.hide(currentFragment).show(targetFragment).commit();
        }
        currentFragment = targetFragment;
    }

    /**
     * 设备多于一个且未显示过时,显示修改设备的引导界面
     * @param data
     * @param gridLayout
     */
    @Override
    public void setNodifyEquipment(Intent data, GridLayout gridLayout) {
        boolean nodify = SPUtils.getBoolean(this, "NODIFY_EQUIPMENT");
        if(!nodify){
            // Example: a grid with two children shows the guide, while one or zero children shows
            // nothing.
            if (gridLayout.getChildCount() > 1) {
                View nodifyEquipment = find(R.id.nodify_equipment);
                nodifyEquipment.setVisibility(View.VISIBLE);
                nodifyEquipment.setOnClickListener(this);
            }
        }
    }
}
