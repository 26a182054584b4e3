/*
 * Works as a set-top box remote screen. onCreate reads an IRDevicesBean from the launching intent,
 * and initView looks up the single EquipmentBean for that device's room before wiring the buttons.
 * Each short press on a key passes the device's fields, the equipment's short MAC and a key code
 * or command name to JsonUtils.controlIrDevices. When the device's IRSTUDY value is 1, long
 * presses are also wired, and they call JsonUtils.studyIr with the same numeric key codes. The
 * activity is added to AppManager on create and finished through it on destroy.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.utils.AppManager;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;

import java.util.List;

/**
 * 机顶盒
 *
 */
public class AndroidSetTopBoxActivity extends ControlIrBaseActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Filled from the intent extra "IRDevicesBean". When it is null, initView, onClick and
     * onLongClick all return early, so the screen shows but no button acts.
     */
    private IRDevicesBean irDevicesBean;
    /**
     * Set only when the room query returns exactly one entry. With zero or several matches it
     * stays null: onClick then does nothing, and onLongClick consumes the press without acting.
     */
    private EquipmentBean equipmentBean;
    /**
     * Mute button. Its tag holds 1 or 0, and onClick uses that tag to pick which icon to show
     * next.
     */
    private ImageView mute_volume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_set_top_box);
        // Registration here is paired with finishActivity in onDestroy.
        AppManager.getAppManager().addActivity(this);
        initTitle("电 视 机 顶 盒");
        setVisibility(View.VISIBLE);
        // Must run before initView, which reads this field.
        irDevicesBean = (IRDevicesBean) getIntent().getSerializableExtra("IRDevicesBean");
        initView();
    }

    private void initView() {
        if (irDevicesBean == null)
            return;
        EquipmentDao equipmentBeanDao = EquipmentDao.getInstance();
        // Looks up equipment in the device's room, passing 16 as the second argument. intValue()
        // unboxes the room id, so a null id would throw here.
        List<EquipmentBean> equipmentBeen = equipmentBeanDao.queryIrDevices(irDevicesBean.get_ROOMID().intValue(), 16);
        // Any result other than a single entry leaves equipmentBean null.
        if (equipmentBeen != null && equipmentBeen.size() == 1) {
            equipmentBean = equipmentBeen.get(0);
        }

        // IRSTUDY selects the mode. Only 1 enables long-press learning below, and only 0 lets the
        // number button open its screen.
        int IR_IR = irDevicesBean.getIRSTUDY();
        // The number and channel buttons open other screens. They never get a long-click listener,
        // even when learning is enabled.
        findViewById(R.id.number).setOnClickListener(this);
        findViewById(R.id.channel).setOnClickListener(this);
        findViewById(R.id.air_close_open).setOnClickListener(this);
        findViewById(R.id.add_volume).setOnClickListener(this);
        findViewById(R.id.ann_volume).setOnClickListener(this);
        findViewById(R.id.minus_volume).setOnClickListener(this);
        findViewById(R.id.plus_volume).setOnClickListener(this);
        findViewById(R.id.menu).setOnClickListener(this);
        findViewById(R.id.up).setOnClickListener(this);
        findViewById(R.id.down).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.right).setOnClickListener(this);
        findViewById(R.id.return_back).setOnClickListener(this);
        mute_volume = (ImageView) findViewById(R.id.mute_volume);
        mute_volume.setOnClickListener(this);
        // Starts in the state that onClick treats as sound on, tag 1 with the new_sound icon.
        mute_volume.setTag(1);

        // Long presses are wired only when IRSTUDY equals 1. Under any other value these views
        // keep their default long-press handling.
        if(IR_IR==1){
            findViewById(R.id.air_close_open).setOnLongClickListener(this);
            findViewById(R.id.add_volume).setOnLongClickListener(this);
            findViewById(R.id.ann_volume).setOnLongClickListener(this);
            findViewById(R.id.minus_volume).setOnLongClickListener(this);
            findViewById(R.id.plus_volume).setOnLongClickListener(this);
            findViewById(R.id.menu).setOnLongClickListener(this);
            findViewById(R.id.up).setOnLongClickListener(this);
            findViewById(R.id.down).setOnLongClickListener(this);
            findViewById(R.id.ok).setOnLongClickListener(this);
            findViewById(R.id.left).setOnLongClickListener(this);
            findViewById(R.id.right).setOnLongClickListener(this);
            findViewById(R.id.return_back).setOnLongClickListener(this);
            mute_volume.setOnLongClickListener(this);
        }

    }

    /**
     * Every IR key builds the same argument list and differs only in two arguments. When IRSTUDY
     * is 0 it sends key code 0 with a command name. When IRSTUDY is 1 it sends a numeric code with
     * an empty name. Example: "up" sends (0, "up") under 0 and (2, "") under 1. The two ternaries
     * test different constants, so any other value such as 2 sends both (2, "up").
     */
    @Override
    public void onClick(View v) {
        if (irDevicesBean == null)
            return;
        int IR_IR = irDevicesBean.getIRSTUDY();
        JsonUtils jsonUtils = JsonUtils.getInstance();
        // A missing equipment entry makes every button silent, because the short MAC is needed for
        // each call below.
        if (equipmentBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.number:
                // The number pad opens only when IRSTUDY is 0. Otherwise a toast says DIY remotes
                // have no number keys.
                if (IR_IR == 0) {
                    Intent intent = new Intent(this, TvNumberControlActivity.class);
                    intent.putExtra("IRDevicesBean", irDevicesBean);
                    intent.putExtra("irposition", equipmentBean);
                    startActivity(intent);
                } else {
                    Commonutils.showToast(this, "DIY遥控器没有数字键");
                }
                break;
            case R.id.channel:
                // Opens whatever the IRSTUDY value. The EquipmentBean travels under the key
                // "irposition", as it does for the number pad.
                Intent intent = new Intent(this, CommonChannelActivity.class);
                intent.putExtra("IRDevicesBean", irDevicesBean);
                intent.putExtra("irposition", equipmentBean);
                startActivity(intent);
                break;
            case R.id.air_close_open:
                // The numeric code 1 matches the code that onLongClick uses to learn this key, so
                // a learned signal is sent back by the same code.
                jsonUtils.controlIrDevices(irDevicesBean.getIRCID(),
                        irDevicesBean.getIRID() + "", IR_IR == 0 ? 0 : 1,
                        irDevicesBean.get_ROOMID(),irDevicesBean.getIRTYPE(),equipmentBean.getEQUIPMENT_SHORT_MAC(), IR_IR == 1 ? "" : "power",irDevicesBean.getIRZIP(),irDevicesBean.getIRVER());
                break;
            case R.id.add_volume:
                jsonUtils.controlIrDevices(irDevicesBean.getIRCID(),
                        irDevicesBean.getIRID() + "", IR_IR == 0 ? 0 : 16,
                        irDevicesBean.get_ROOMID(),irDevicesBean.getIRTYPE(),equipmentBean.getEQUIPMENT_SHORT_MAC(), IR_IR == 1 ? "" : "ch+",irDevicesBean.getIRZIP(),irDevicesBean.getIRVER());
                break;
            case R.id.ann_volume:
                jsonUtils.controlIrDevices(irDevicesBean.getIRCID(),
                        irDevicesBean.getIRID() + "", IR_IR == 0 ? 0 : 17,
                        irDevicesBean.get_ROOMID(),irDevicesBean.getIRTYPE(),equipmentBean.getEQUIPMENT_SHORT_MAC(), IR_IR == 1 ? "" : "ch-",irDevicesBean.getIRZIP(),irDevicesBean.getIRVER());
                break;
            case R.id.minus_volume:
                jsonUtils.controlIrDevices(irDevicesBean.getIRCID(),
                        irDevicesBean.getIRID() + "", IR_IR == 0 ? 0 : 7,
                        irDevicesBean.get_ROOMID(),irDevicesBean.getIRTYPE(),equipmentBean.getEQUIPMENT_SHORT_MAC(), IR_IR == 1 ? "" : "vol-",irDevicesBean.getIRZIP(),irDevicesBean.getIRVER());
                // Any volume change resets the mute button to the sound icon and tag 1, so the
                // next mute press shows the mute icon.
                mute_volume.setImageResource(R.drawable.new_sound);
                mute_volume.setTag(1);
                break;
            case R.id.plus_volume:
                jsonUtils.controlIrDevices(irDevicesBean.getIRCID(),
                        irDevicesBean.getIRID() + "", IR_IR == 0 ? 0 : 6,
                        irDevicesBean.get_ROOMID(),irDevicesBean.getIRTYPE(),equipmentBean.getEQUIPMENT_SHORT_MAC(), IR_IR == 1 ? "" : "vol+",irDevicesBean.getIRZIP(),irDevicesBean.getIRVER());
                // Same reset as for volume down.
                mute_volume.setImageResource(R.drawable.new_sound);
                mute_volume.setTag(1);
                break;
            case R.id.mute_volume:
                jsonUtils.controlIrDevices(irDevicesBean.getIRCID(),
                        irDevicesBean.getIRID() + "", IR_IR == 0 ? 0 : 8,
                        irDevicesBean.get_ROOMID(),irDevicesBean.getIRTYPE(),equipmentBean.getEQUIPMENT_SHORT_MAC(), IR_IR == 1 ? "" : "mute",irDevicesBean.getIRZIP(),irDevicesBean.getIRVER());

                // v is mute_volume here. Its tag is always set to an Integer in this class, so the
                // cast unboxes safely. Pressing toggles tag 1 to 0 and shows the mute icon, or tag
                // 0 to 1 and shows the sound icon. The mute command itself is sent either way.
                int tag = (int) v.getTag();
                if (tag == 1) {
                    mute_volume.setImageResource(R.drawable.new_mute);
                    mute_volume.setTag(0);
                } else if (tag == 0) {
                    mute_volume.setImageResource(R.drawable.new_sound);
                    mute_volume.setTag(1);
                }
                break;
            // The remaining keys follow the same pattern, each with its own code: menu 10, up 2,
            // down 3, ok 12, left 4, right 5, back 11.
            case R.id.menu:
                jsonUtils.controlIrDevices(irDevicesBean.getIRCID(),
                        irDevicesBean.getIRID() + "", IR_IR == 0 ? 0 : 10,
                        irDevicesBean.get_ROOMID(),irDevicesBean.getIRTYPE(),equipmentBean.getEQUIPMENT_SHORT_MAC(), IR_IR == 1 ? "" : "menu",irDevicesBean.getIRZIP(),irDevicesBean.getIRVER());
                break;
            case R.id.up:
                jsonUtils.controlIrDevices(irDevicesBean.getIRCID(),
                        irDevicesBean.getIRID() + "", IR_IR == 0 ? 0 : 2,
                        irDevicesBean.get_ROOMID(),irDevicesBean.getIRTYPE(),equipmentBean.getEQUIPMENT_SHORT_MAC(), IR_IR == 1 ? "" : "up",irDevicesBean.getIRZIP(),irDevicesBean.getIRVER());
                break;
            case R.id.down:
                jsonUtils.controlIrDevices(irDevicesBean.getIRCID(),
                        irDevicesBean.getIRID() + "", IR_IR == 0 ? 0 : 3,
                        irDevicesBean.get_ROOMID(),irDevicesBean.getIRTYPE(),equipmentBean.getEQUIPMENT_SHORT_MAC(), IR_IR == 1 ? "" : "down",irDevicesBean.getIRZIP(),irDevicesBean.getIRVER());
                break;
            case R.id.ok:
                jsonUtils.controlIrDevices(irDevicesBean.getIRCID(),
                        irDevicesBean.getIRID() + "", IR_IR == 0 ? 0 : 12,
                        irDevicesBean.get_ROOMID(),irDevicesBean.getIRTYPE(),equipmentBean.getEQUIPMENT_SHORT_MAC(), IR_IR == 1 ? "" : "ok",irDevicesBean.getIRZIP(),irDevicesBean.getIRVER());
                break;
            case R.id.left:
                jsonUtils.controlIrDevices(irDevicesBean.getIRCID(),
                        irDevicesBean.getIRID() + "", IR_IR == 0 ? 0 : 4,
                        irDevicesBean.get_ROOMID(),irDevicesBean.getIRTYPE(),equipmentBean.getEQUIPMENT_SHORT_MAC(), IR_IR == 1 ? "" : "left",irDevicesBean.getIRZIP(),irDevicesBean.getIRVER());
                break;
            case R.id.right:
                jsonUtils.controlIrDevices(irDevicesBean.getIRCID(),
                        irDevicesBean.getIRID() + "", IR_IR == 0 ? 0 : 5,
                        irDevicesBean.get_ROOMID(),irDevicesBean.getIRTYPE(),equipmentBean.getEQUIPMENT_SHORT_MAC(), IR_IR == 1 ? "" : "right",irDevicesBean.getIRZIP(),irDevicesBean.getIRVER());
                break;
            case R.id.return_back:
                jsonUtils.controlIrDevices(irDevicesBean.getIRCID(),
                        irDevicesBean.getIRID() + "", IR_IR == 0 ? 0 : 11,
                        irDevicesBean.get_ROOMID(),irDevicesBean.getIRTYPE(),equipmentBean.getEQUIPMENT_SHORT_MAC(), IR_IR == 1 ? "" : "back",irDevicesBean.getIRZIP(),irDevicesBean.getIRVER());
                break;
        }
    }

    /**
     * Can only fire for views wired in initView's learning branch, so in practice IRSTUDY is 1
     * here. The key codes match onClick's numeric codes one for one.
     */
    @Override
    public boolean onLongClick(View view) {
        if (irDevicesBean == null) {
            // false leaves the long press unconsumed, so the view's normal handling continues.
            return false;
        }
        if (equipmentBean == null) {
            // true consumes the press even though nothing is sent.
            return true;
        }
        JsonUtils jsonUtils = JsonUtils.getInstance();
        // The "learning, please wait" toast shows before the switch, for every wired view.
        Commonutils.showToast(this, "正在自学习中,请稍后");
        switch (view.getId()) {
            case R.id.air_close_open:
                // Unlike controlIrDevices, this call takes the room id from equipmentBean and the
                // device's TYPE instead of IRTYPE, and sends no zip or version fields.
                jsonUtils.studyIr(
                        irDevicesBean.getIRID(), 1,
                        equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.add_volume:
                jsonUtils.studyIr(
                        irDevicesBean.getIRID()
                        , 16,
                        equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.ann_volume:
                jsonUtils.studyIr(
                        irDevicesBean.getIRID(), 17,
                        equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.minus_volume:
                jsonUtils.studyIr(
                        irDevicesBean.getIRID(), 7,
                        equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.plus_volume:
                jsonUtils.studyIr(
                        irDevicesBean.getIRID(), 6,
                        equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.mute_volume:
                jsonUtils.studyIr(
                        irDevicesBean.getIRID(), 8,
                        equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.menu:
                jsonUtils.studyIr(
                        irDevicesBean.getIRID(), 10,
                        equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.up:
                jsonUtils.studyIr(
                        irDevicesBean.getIRID(), 2,
                        equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.down:
                jsonUtils.studyIr(
                        irDevicesBean.getIRID(), 3,
                        equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.ok:
                jsonUtils.studyIr(
                        irDevicesBean.getIRID(), 12,
                        equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.left:
                jsonUtils.studyIr(
                        irDevicesBean.getIRID(), 4,
                        equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.right:
                jsonUtils.studyIr(
                        irDevicesBean.getIRID(), 5,
                        equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.return_back:
                jsonUtils.studyIr(
                        irDevicesBean.getIRID(), 11,
                        equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
        }
        // Consuming the long press keeps it from being treated as an ordinary press, so learning a
        // key does not also send it.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity through AppManager, matching addActivity in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}
