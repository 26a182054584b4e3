/*
 * Shows one smart power plug, found by the int "mac" intent extra, and lets the user switch it on
 * or off or open the IR binding screen. onCreate registers with the default EventBus and requests
 * the plug's live info. The three onMessage handlers then refresh the readings, the on/off
 * selection and the bound IR device label on the main thread. Taps on the two state rows build a
 * JsonBean command, store it through SqliteDao and flip the selection at once. A tap on the
 * bound-IR row starts SmartPowerPlugBindIrActivity, and onDestroy releases the EventBus
 * registration made in onCreate.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.GetPowerPulgInfosBack;
import ixmebex.cn.dsns_znjj.bean.PowerPlugBindIrOrUnBindBack;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.IRDevicesDao;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.SqliteDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.dao.jsonbeandao.JsonBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartPowerPlugActivity extends BaseActivity {

    @BindView(R.id._power_plug_current_now)
    TextView PowerPlugCurrentNow;
    @BindView(R.id._power_plug_voltage_now)
    TextView PowerPlugVoltageNow;
    @BindView(R.id._power_plug_bindir_now)
    TextView PowerPlugBindirNow;
    /**
     * Id of the IR device bound to this plug; 0 means none. It starts from the stored BINDIRID, is
     * passed to the bind screen, and is changed by the bind/unbind reply handler.
     */
    private int bindiridnow;
    @BindView(R.id.tv_power_plug_kwh)
    TextView tvPowerPlugKwh;
    @BindView(R.id.rl_power_plug_interrupt)
    RelativeLayout rlPowerPlugInterrupt;
    @BindView(R.id.rl_power_plug_electrify)
    RelativeLayout rlPowerPlugElectrify;
    private EventBus eventBus;
    /**
     * Stored row for this plug; its name, short MAC and on/off state feed initView and the command
     * builders.
     */
    private EquipmentBean equipmentBean;
    @BindView(R.id.iv_power_plug_staus)
    ImageView ivPowerPlugStaus;
    /**
     * Room passed by the caller; it is used to build commands and to list the room's IR devices.
     */
    private int roomid;
    private String roomName;
    @BindView(R.id.iv_chazuobangding_guide)
    ImageView ivChazuobangdingGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_power_plug);
        ButterKnife.bind(this);
        // Registration comes before the info request so the onMessage handlers are subscribed for
        // its reply; onDestroy must undo it.
        eventBus = EventBus.getDefault();
        eventBus.register(this);

        // A missing extra gives 0, which is still used for both the request and the lookup.
        int mac = getIntent().getIntExtra("mac", 0);
        AddFunctionUtils.getPowerPluginfos("message",mac);
        equipmentBean = EquipmentDao.getInstance().query(mac);
        Log.d("SmartPowerPlugActivity", "equipmentBean:" + equipmentBean);
        // Read before initView, which looks up the bound device with it.
        bindiridnow = equipmentBean.getBINDIRID();
        roomName = getIntent().getStringExtra("roomName");
        roomid = getIntent().getIntExtra("roomid", 0);
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);

    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        initTitle("智 能 插 座");
        setVisibility(View.VISIBLE);
        // The binding guide is shown only once, because the flag is written true right after the
        // first display.
        if (!SPUtils.getBoolean(this,"isfristchazuobangding")){
            ivChazuobangdingGuide.setVisibility(View.VISIBLE);
            ivChazuobangdingGuide.setClickable(true);
            SPUtils.put(this,"isfristchazuobangding",true);
        }

        // A null result leaves the label as the layout sets it. Otherwise the label shows the room
        // name, passed through AddFunctionUtils.getRoomName, followed by the device name.
        IRDevicesBean irDevicesBean = IRDevicesDao.getInstance().query(bindiridnow);
        if(irDevicesBean!=null){
            PowerPlugBindirNow.setText(AddFunctionUtils.getRoomName(RoomDao.getInstance().query(irDevicesBean.getROOM_ID()).getROOM_NAME())+
                    irDevicesBean.getDevicesName());
        }
        // An EQUIPMENT_ONOFF of 12 selects the powered row and image; every other value shows the
        // interrupted state.
        if (equipmentBean.getEQUIPMENT_ONOFF()==12){
            ivPowerPlugStaus.setImageResource(R.drawable.power_plug_electrify);
            rlPowerPlugElectrify.setSelected(true);
            rlPowerPlugInterrupt.setSelected(false);
        }else {
            ivPowerPlugStaus.setImageResource(R.drawable.power_plug_interrupt);
            rlPowerPlugInterrupt.setSelected(true);
            rlPowerPlugElectrify.setSelected(false);
        }
    }

    @OnClick({R.id.rl_power_plug_interrupt, R.id.rl_power_plug_electrify, R.id.rl_power_plug_bindir_now})
    public void onViewClicked(View view) {
        JsonUtils jsonUtils = JsonUtils.getInstance();
        Gson gson = new Gson();
        String jsonopen;
        String jsonclos;
        JsonBean jsonBeanopen;
        JsonBean jsonBeanclos;
        switch (view.getId()) {
            case R.id.rl_power_plug_interrupt:
                // Tapping the row that is already selected does nothing, so no repeated command is
                // stored.
                if (rlPowerPlugInterrupt.isSelected()){

                }else {
                    rlPowerPlugInterrupt.setSelected(true);
                    rlPowerPlugElectrify.setSelected(false);
                    // Builds the command with code 8 for this plug, parses it to a JsonBean and
                    // sets COMMAND to 8 before storing it. The UI switches right away, without
                    // waiting for a reply.
                    jsonclos= jsonUtils.closeopenSlot(roomid, roomName
                                    ,equipmentBean.getEQUIPMENT_NAME(), equipmentBean.getEQUIPMENT_SHORT_MAC(), 8);
                    jsonBeanclos = gson.fromJson(jsonclos, JsonBean.class);
                    jsonBeanclos.setCOMMAND(8);
                    SqliteDao.jsonBeanDao.insert(jsonBeanclos);
                    SqliteDao.jsonBeanDao.update(jsonBeanclos);

                    ivPowerPlugStaus.setImageResource(R.drawable.power_plug_interrupt);
                }
                break;
            case R.id.rl_power_plug_electrify:
                if (rlPowerPlugElectrify.isSelected()){

                }else {
                    rlPowerPlugElectrify.setSelected(true);
                    rlPowerPlugInterrupt.setSelected(false);
                    // Same flow as the interrupt row, but with code 12.
                    jsonopen = jsonUtils.closeopenSlot(roomid, roomName
                                    ,equipmentBean.getEQUIPMENT_NAME(), equipmentBean.getEQUIPMENT_SHORT_MAC(), 12);
                    jsonBeanopen = gson.fromJson(jsonopen, JsonBean.class);
                    jsonBeanopen.setCOMMAND(12);
                    SqliteDao.jsonBeanDao.insert(jsonBeanopen);
                    SqliteDao.jsonBeanDao.update(jsonBeanopen);
                    ivPowerPlugStaus.setImageResource(R.drawable.power_plug_electrify);

                }

                break;
            case R.id.rl_power_plug_bindir_now:
                List<IRDevicesBean> irDevicesBeen = IRDevicesDao.getInstance().queryIr(roomid);
                // The toast shows when the room has no IR devices, or has exactly one whose IRTYPE
                // is 7. A single type-7 device still blocks the bind screen, while any two devices
                // open it.
                if(irDevicesBeen.size()==0||(irDevicesBeen.size()==1&&irDevicesBeen.get(0).getIRTYPE()==7)){
                    Commonutils.showToast(this,"当前房间未添加可绑定的红外设备哦亲");
                }else {
                    // Passes the current binding, the plug MAC and the room, so the bind screen
                    // can mark and filter its list.
                    Intent intent = new Intent(this,SmartPowerPlugBindIrActivity.class);
                    intent.putExtra("bindirid",bindiridnow);
                    intent.putExtra("mac",equipmentBean.get_MAC());
                    intent.putExtra("roomid",roomid);
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * Fills the readings from the comma-separated SOCKETSTATE. At least five fields are needed; a
     * shorter string leaves the texts unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onMessage(GetPowerPulgInfosBack getPowerPulgInfosBack) {

        String socketstate = getPowerPulgInfosBack.getSOCKETSTATE();
        String[] split = socketstate.split(",");
        if (split.length>4){
            // Field 1 divided by 3200.0 gives the energy shown (6400 becomes 2.0), and field 3
            // divided by 100.0 gives the current (150 becomes 1.5A). A non-numeric field makes
            // Integer.valueOf throw NumberFormatException.
            tvPowerPlugKwh.setText("累计电量 "+Integer.valueOf(split[1])/3200.0+" 度");
            PowerPlugCurrentNow.setText(Integer.valueOf(split[3])/100.0+"A");
            PowerPlugVoltageNow.setText(Integer.valueOf(split[2])/100+"V");



        }

    }

    /**
     * Applies a posted JsonBean. COMMAND 12 selects the powered row and image; any other value,
     * such as 8, selects the interrupted row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(JsonBean jsonBean) {
        if (jsonBean.getCOMMAND()==12){
            ivPowerPlugStaus.setImageResource(R.drawable.power_plug_electrify);
            rlPowerPlugElectrify.setSelected(true);
            rlPowerPlugInterrupt.setSelected(false);

        }else {
            rlPowerPlugInterrupt.setSelected(true);
            rlPowerPlugElectrify.setSelected(false);
            ivPowerPlugStaus.setImageResource(R.drawable.power_plug_interrupt);

        }

    }

    /**
     * The label changes only when the reply's MAC equals this plug's short MAC and its
     * SOCKETMESSAGE is "binding". The new IRID is kept even if no device with that id is found.
     * Any other reply resets the label to the unbound text and bindiridnow to 0.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PowerPlugBindIrOrUnBindBack powerPlugUnBindIrBack) {
        if(equipmentBean.getEQUIPMENT_SHORT_MAC()==powerPlugUnBindIrBack.getMAC()&&
                "binding".equals(powerPlugUnBindIrBack.getSOCKETMESSAGE())){
            IRDevicesBean irDevicesBean = IRDevicesDao.getInstance().query(powerPlugUnBindIrBack.getIRID());
            if(irDevicesBean!=null){
                PowerPlugBindirNow.setText(AddFunctionUtils.getRoomName(RoomDao.getInstance().query(irDevicesBean.getROOM_ID()).getROOM_NAME())+
                        irDevicesBean.getDevicesName());
            }
            bindiridnow = powerPlugUnBindIrBack.getIRID();

        }else {
            PowerPlugBindirNow.setText("未绑定");
            bindiridnow = 0;
        }

    }


    /**
     * Tapping the guide image hides it and stops it from taking further clicks.
     */
    @OnClick(R.id.iv_chazuobangding_guide)
    public void onViewClicked() {
        ivChazuobangdingGuide.setVisibility(View.GONE);
        ivChazuobangdingGuide.setClickable(false);
    }
}
