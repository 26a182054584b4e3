/*
 * Lets the user pick which IR device in a room a power plug should be bound to, then sends the
 * request. onCreate reads the current binding, the plug MAC and the room from the intent before
 * initView builds the filtered list. The adapter records the user's choices, and the confirm
 * button reads them back, sends binding or unbinding requests through AddFunctionUtils and closes
 * the screen.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.SmartPowerPlugBindAdapter;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.IRDevicesDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SmartPowerPlugBindIrActivity extends BaseActivity{

    @BindView(R.id.rcy_power_plug_bindlist)
    RecyclerView rcyPowerPlugBindlist;
    private SmartPowerPlugBindAdapter smartPowerPlugBindAdapter;
    private int roomid;
    int mac;
    /**
     * IR id the plug is bound to now, or 0 if none. It stays selectable in the list and is unbound
     * on confirm when nothing is checked.
     */
    private int bindiridnow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_power_plug_bind_ir);
        ButterKnife.bind(this);
        bindiridnow = getIntent().getIntExtra("bindirid",0);
        mac = getIntent().getIntExtra("mac",0);
        roomid = getIntent().getIntExtra("roomid",0);
        initView();
    }


    private void initView() {
        initTitle("插 座 绑 定 设 备");
        setVisibility(View.VISIBLE);

        // Collects the IR ids bound to each device returned for type 9. The current plug's own
        // binding is left out, so its device stays in the list.
        List<EquipmentBean> equipmentBeen = EquipmentDao.getInstance().querySensorDevices(9);
        Log.d("SmartPowerPlugBindIrAct","bindiridnow:"+equipmentBeen);
        List<Integer> bindIrids =new ArrayList<>();
        for (EquipmentBean bean:equipmentBeen){
            int bind_irid = bean.getBINDIRID();
            if(bindiridnow!=bind_irid){
                bindIrids.add(bind_irid);
            }
        }
        Log.d("SmartPowerPlugBindIrAct","bindiridnow:"+bindiridnow);
        Log.d("SmartPowerPlugBindIrAct","bindIrids:"+bindIrids);
        List<IRDevicesBean> irDevicesBeenlist = IRDevicesDao.getInstance().queryIr(roomid);
        // Drops IR devices of TYPE 7 and those already bound elsewhere. After a remove, the next
        // item shifts into slot i, so i-- makes the loop check it. For example, with [A, B, C] and
        // B removed at i = 1, i returns to 1 and C is tested next.
        for (int i =0;i<irDevicesBeenlist.size();i++){
            IRDevicesBean irDevicesBean = irDevicesBeenlist.get(i);
            Log.d("SmartPowerPlugBindIrAct","irDevicesBean.getIrid():"+irDevicesBean.getIrid());
            Log.d("SmartPowerPlugBindIrAct","bindIrids.contains(irDevicesBean.getIrid()):"+bindIrids.contains(irDevicesBean.getIrid()));
            if(irDevicesBean.getTYPE()==7||bindIrids.contains(irDevicesBean.getIrid())){
                irDevicesBeenlist.remove(irDevicesBean);
                i--;
            }
        }
        Log.d("SmartPowerPlugBindIrAct","irDevicesBeenlist:"+irDevicesBeenlist);

        //设置RecyclerView的布局管理和动画
        rcyPowerPlugBindlist.setLayoutManager(new LinearLayoutManager(this));
        //RecyclerView的默认动画效果
        rcyPowerPlugBindlist.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the filtered list with the plug MAC and the current binding.
        smartPowerPlugBindAdapter = new SmartPowerPlugBindAdapter(this,mac,bindiridnow,irDevicesBeenlist,rcyPowerPlugBindlist);
        rcyPowerPlugBindlist.setAdapter(smartPowerPlugBindAdapter);

    }

    @OnClick(R.id.tv_power_plug_sure)
    public void onViewClicked() {
        // Sends one binding request per checked entry, using the map's values as the IR ids.
        Map<Integer,Integer> checkedmap = smartPowerPlugBindAdapter.getCheckedmap();
        Iterator<Integer> iterator = checkedmap.keySet().iterator();
        while (iterator.hasNext()){
            Integer key = iterator.next();

            AddFunctionUtils.powerPlugBindIr("binding",checkedmap.get(key),mac);

        }
        // With nothing checked and an existing binding, the old id is unbound instead. With
        // neither, only finish runs.
        if(checkedmap.size()==0){
            if(bindiridnow!=0){
                AddFunctionUtils.powerPlugBindIr("unbinding",bindiridnow,mac);

            }

        }
        finish();

    }
}
