/*
 * Hosts a two-tab screen that switches between an equipment fragment and a scene fragment in one
 * container. Switching uses hide and show, so the fragments keep their state. On a fresh start
 * only the equipment fragment is added, tagged "0". After recreation, the fragments the manager
 * kept are found by tag and take the place of the new instances. The activity also adds itself to
 * the application's activity list, and the exit icon finishes it.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.fragment.EquipmentFragment;
import ixmebex.cn.dsns_znjj.fragment.SceneFrgment;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭管理
 * 设备
 * 场景
 */

public class HouseHoldActivity extends Activity {

    /**
     * Index i of these titles matches fragments.get(i) and the tag String.valueOf(i).
     */
    private String[] mTitles = {"设备", "场景"};
    private SegmentTabLayout tabLayout;

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Starts as the equipment fragment and later holds the fragment of the last selected tab.
     */
    private Fragment fragment = new EquipmentFragment();
    /**
     * Tracks the visible fragment so that a tab switch knows which one to hide.
     */
    private Fragment currentFragment = fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_hold);
        // initDatas must run before the transaction below, which reads fragments.get(0).
        initActivity();
        initDatas();
        ImageView exitIv = (ImageView) findViewById(R.id.exit);
        exitIv.setVisibility(View.VISIBLE);
        exitIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout = (SegmentTabLayout) findViewById(R.id.tl_5);
        tabLayout.setTabData(mTitles);
        tabLayout.setTextsize(18.0f);
        tabLayout.setIndicatorColor(getResources().getColor(R.color.title_bg_bule));
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (savedInstanceState == null) {
            // The scene fragment is not added here; it is added with tag "1" on its first
            // selection.
            transaction.add(R.id.container_fl,fragments.get(0), "0");
        } else {
            // After recreation the manager already holds the old fragments. For example, tag "1"
            // exists only if the scene tab had been opened, so only found tags replace the new
            // instances.
            for (int i = 0; i < fragments.size(); i++) {
                Fragment restored = getFragmentManager().findFragmentByTag(String.valueOf(i));
                if (restored != null) {
                    fragments.set(i, restored);
                    // The fragment that is not hidden is the one on screen. If nothing is
                    // restored, current stays as the new equipment fragment.
                    if (!restored.isHidden()) {
                        currentFragment = restored;
                    }
                }
            }
        }
        // Committed in both branches; on recreation the transaction is empty.
        transaction.commit();
        tabLayout.setOnTabSelectListener(onTabSelectListener);
    }


    private OnTabSelectListener onTabSelectListener = new OnTabSelectListener() {
        // Fragments are compared by reference, so selecting the tab already on screen does
        // nothing. Otherwise the current fragment is hidden and the chosen one is shown or added.
        @Override
        public void onTabSelect(int position) {
            /**
             * 获取Fragment
             * FragmentTransaction
             * 添加/隐藏
             * 提交/
             */
            fragment = fragments.get(position);
            // 判断当前Fragment和要显示的Fragment是否是同一个
            if (currentFragment != fragment) {
                // 修改容器中的Fragment
                //获取Fragment事物
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                //判断当前需要添加的Fragment有没有被添加，
                if (fragment.isAdded()) {
                    // 隐藏当前Fragment
                    transaction.hide(currentFragment);
                    // 显示需要显示的fragment
                    transaction.show(fragment);
                } else {
                    // 隐藏当前Fragment
                    transaction.hide(currentFragment);
                    // 添加Fragment
                    transaction.add(R.id.container_fl, fragment, String.valueOf(position));
                }
                // 提交
                transaction.commit();
                // 刷新记录
                currentFragment = fragment;
            }
        }

        // Reselecting a tab is ignored.
        @Override
        public void onTabReselect(int position) {

        }
    };


    /**
     * 将Activity添加到列表中
     */
    private void initActivity() {
        // Adds this activity to the list shared through the application instance.
        Smart360Application.instance.activityList.add(this);
    }

    private void initDatas() {
        // Clearing first keeps exactly two entries, at indices 0 and 1, matching the two titles.
        fragments.clear();
        fragments.add(fragment);
        fragments.add(new SceneFrgment());
    }

}
