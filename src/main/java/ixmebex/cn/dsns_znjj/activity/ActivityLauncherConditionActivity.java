/*
 * Hosts the screens that set a scene's trigger conditions, all inside one container view. On
 * creation it empties the "SCENE_CONDITION_EQUIPMENT" preference, reads the scene passed under
 * "MODIFY_NEW_SCENE" and shows a ListViewSceneConditionFragment. Other code can read the scene and
 * the container id back through the getters, and reports the fragment now showing through
 * setSelectedFragment. Back from any other reported fragment returns to the list. Back leaves the
 * screen only from the list, or when no fragment has been reported. On destroy it posts the
 * EquipmentDao instance on the default EventBus.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.fragment.ListViewSceneConditionFragment;
import ixmebex.cn.dsns_znjj.fragment.SceneConditionFragment;
import ixmebex.cn.dsns_znjj.interf.BackHandledInterface;
import ixmebex.cn.dsns_znjj.utils.AppManager;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class ActivityLauncherConditionActivity extends BaseActivity implements BackHandledInterface {

    private SceneConditionFragment mSceneConditionFragment;
    private SceneBean sceneBean;
    private EquipmentDao equipmentDao = EquipmentDao.getInstance();
    /**
     * Exposed through getContainerId, so the same container can be targeted from outside this
     * class.
     */
    private int containerId = R.id.scene_condition_set;


    public SceneBean getSceneBean() {
        return sceneBean;
    }

    public int getContainerId() {
        return containerId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_launcher_condition);
        AppManager.getAppManager().addActivity(this);
        //当前传感器等状态列表    清空
        SPUtils.put(this, "SCENE_CONDITION_EQUIPMENT","");
        setVisibility(View.VISIBLE);
        initData();
        initFragment();
    }

    /**
     *  设置 完成 按钮的隐藏显示
     */
    public void setVisi(int visi){
        // Looks the button up on each call, so it works for any visibility constant such as
        // View.GONE or View.VISIBLE.
        find(R.id.save_condition).setVisibility(visi);
    }

    private void initFragment() {
        FragmentManager manager = this.getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = new ListViewSceneConditionFragment();
        // replace rather than add, so calling this again from onBackPressed swaps out whichever
        // condition fragment is showing and brings the list back.
        transaction.replace(containerId, fragment);
        transaction.commit();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent!=null) {
            // sceneBean stays null when the extra is absent, and getSceneBean then returns null.
            sceneBean =(SceneBean) intent.getSerializableExtra("MODIFY_NEW_SCENE");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the EquipmentDao singleton itself, so subscribers of that type are told when this
        // screen is destroyed.
        EventBus.getDefault().post(equipmentDao);
        AppManager.getAppManager().finishActivity();
    }

    @Override
    public void setSelectedFragment(SceneConditionFragment selectedFragment) {
        // Only the last reported fragment is kept; onBackPressed chooses its action from it.
        mSceneConditionFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        if (mSceneConditionFragment==null) {
            super.onBackPressed();
        }else{
            // Only the list fragment exits the screen; for any other fragment, back rebuilds the
            // list in place.
            if (mSceneConditionFragment instanceof ListViewSceneConditionFragment) {
                super.onBackPressed();
            }else{
                initFragment();
            }
        }
    }
}
