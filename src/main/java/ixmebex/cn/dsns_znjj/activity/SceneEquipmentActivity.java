/*
 * Lists the devices of types 33 and 38 from EquipmentDao under a header row, so the user can
 * choose one to bind to the scene passed in as the "MODIFY_NEW_SCENE" extra. A tap posts two
 * sticky events, one pairing the device with the scene and one carrying the scene ID with the
 * device short MAC, then opens BindingSceneEquipmentActivity. Because the events are sticky,
 * subscribers that register later still receive them. A SCENEJSONARRAYBean list event re-queries
 * both types and swaps the adapter's data. initView must run before initData, since initData sets
 * the adapter on the list that initView finds.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.SceneEquipmentBindAdapter;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.BindingPaneData;
import ixmebex.cn.dsns_znjj.bean.SCENEJSONARRAYBean;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneEquipmentActivity extends BaseActivity{

    private ListView equipment_list;
    private SceneEquipmentBindAdapter adapter;
    private SceneBean sceneBean;
    private EquipmentBean mEquipmentBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_equipment);
        ButterKnife.bind(this);
        // onMessage uses adapter, which only exists after initData below has run.
        EventBus.getDefault().register(this);
        initTitle("场 景 面 板 绑 定");
        setVisibility(View.VISIBLE);
        initView();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(List<SCENEJSONARRAYBean> scenejsonarray){
        // The list's contents are never read; a non-null list only triggers a refresh, in the same
        // 33-then-38 order that initData uses.
        if(scenejsonarray != null) {
            final List<EquipmentBean> equipmentBeans = EquipmentDao.getInstance().querySensorDevices(33);
            // addAll appends type 38 devices onto the list returned for type 33.
            equipmentBeans.addAll(EquipmentDao.getInstance().querySensorDevices(38));
            adapter.setmEquipmentBeans(equipmentBeans);
        }
    }

    private void initData(){
        Intent intent = getIntent();
        if(intent != null){
            // sceneBean stays null if the extra is absent; the value is handed both to the adapter
            // and to the events posted on tap.
            sceneBean = (SceneBean)intent.getSerializableExtra("MODIFY_NEW_SCENE");
        }

        // Type 33 devices first, then type 38.
        final List<EquipmentBean> equipmentBeans = new ArrayList<>();
        List<EquipmentBean> equipmentBeans_TYPE_SCENE_SLEEP = EquipmentDao.getInstance().querySensorDevices(33);
        List<EquipmentBean> equipmentBeanList_TYPE_THREE_WAY_SCENE = EquipmentDao.getInstance().querySensorDevices(38);
        equipmentBeans.addAll(equipmentBeans_TYPE_SCENE_SLEEP);
        equipmentBeans.addAll(equipmentBeanList_TYPE_THREE_WAY_SCENE);

        adapter = new SceneEquipmentBindAdapter(equipmentBeans, sceneBean);
        equipment_list.setAdapter(adapter);
        equipment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view, so list position p is adapter item p - 1
                if (position < 1) {
                    return;
                }
                // EventBus keeps the last sticky event of each class, so this Pair replaces any
                // earlier one.
                EventBus.getDefault().postSticky(new android.util.Pair<EquipmentBean, SceneBean>(adapter.getItem(position - 1), sceneBean));

                mEquipmentBean = adapter.getItem(position - 1);
                Integer currentScreneID = sceneBean.getSCENE_ID();
                Integer currentShortMac = mEquipmentBean.getEQUIPMENT_SHORT_MAC();

                // The device is fetched a second time with the same index, so both events refer to
                // the same device.
                EventBus.getDefault().postSticky(new BindingPaneData(currentScreneID, currentShortMac));

                Commonutils.startActivity(SceneEquipmentActivity.this,BindingSceneEquipmentActivity.class);
            }
        });
    }

    @SuppressLint("InflateParams")
    private void initView() {
        equipment_list = (ListView)find(R.id.equipment_list);
        // Inflated with no parent because it becomes a ListView header, not a child of any layout.
        View view = getLayoutInflater().inflate(R.layout.scene_equipment_list_item,null);
        // On older platform versions a header must be added before setAdapter, which is why this
        // runs before initData.
        equipment_list.addHeaderView(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
