/*
 * Drives a projector remote screen: it reads an IRDevicesBean from the launching intent, looks up
 * one matching equipment record for its room, then turns button taps into
 * JsonUtils.controlIrDevices calls and, when IRSTUDY is 1, long presses into JsonUtils.studyIr
 * calls. The IRSTUDY flag picks the command style: with 0 a command name is sent with key code 0,
 * with 1 a numeric key code is sent with an empty name. Both handlers switch on the same view ids
 * and use the same numeric code for each button, so a code learned by a long press is the code a
 * later tap sends. The power and mute buttons keep their on/off state in their view tags, which
 * initView sets to 0.
 */
package ixmebex.cn.dsns_znjj.activity;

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
 * Description :投影仪
 */

public class AndroidProjectorActivity extends ControlIrBaseActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Power button; its tag holds 0 or 1 and decides whether the next tap or long press uses the
     * on code or the off code, after which the tag flips.
     */
    private View air_close_open;
    private ImageView channel_text;
    private ImageView volume_sound;
    /**
     * Stays null unless queryIrDevices returns exactly one record; with zero or several matches
     * every command button does nothing, since both handlers check it before their switch.
     */
    private EquipmentBean equipmentBean;
    /**
     * Read from the intent extra in onCreate; when it is absent, initView returns before wiring
     * any listener and both handlers return at once.
     */
    private IRDevicesBean irDevicesBean;
    private ImageView pro_mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which finds every button in this layout with findViewById.
        setContentView(R.layout.activity_android_projector);
        AppManager.getAppManager().addActivity(this);
        initTitle("智 能 投 影 仪");
        setVisibility(View.VISIBLE);
        // getSerializableExtra gives null when the launcher put no extra under this key, which
        // initView and both handlers treat as nothing to control.
        irDevicesBean = (IRDevicesBean) getIntent().getSerializableExtra("IRDevicesBean");
        initView();
    }

    // 初始化视图
    private void initView() {
        if (irDevicesBean == null) {
            return;
        }
        EquipmentDao dao = EquipmentDao.getInstance();
        // Looks up equipment by the IR device's room id with the fixed argument 16; the short MAC
        // of the single result goes into every command and learning request.
        List<EquipmentBean> list = dao.queryIrDevices(irDevicesBean.get_ROOMID(), 16);
        if (list != null && list.size() == 1) {
            equipmentBean = list.get(0);
        }
        // Used here only to decide whether long presses are wired; onClick reads IRSTUDY afresh on
        // each tap.
        int irstudy = irDevicesBean.getIRSTUDY();

        air_close_open = findViewById(R.id.air_close_open);
        // Tag 0 means the next power action sends the on code; tags must be set before any
        // listener fires, because both handlers unbox getTag() to int and an unset tag would be
        // null.
        air_close_open.setTag(0);
        air_close_open.setOnClickListener(this);
        findViewById(R.id.back_tv).setOnClickListener(this);
        findViewById(R.id.channel_minus).setOnClickListener(this);
        findViewById(R.id.plus_channel).setOnClickListener(this);

        findViewById(R.id.menu).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.up).setOnClickListener(this);
        findViewById(R.id.right).setOnClickListener(this);
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.down).setOnClickListener(this);

        channel_text = (ImageView) findViewById(R.id.channel_text);

        volume_sound = (ImageView) findViewById(R.id.volume_sound);
        volume_sound.setOnClickListener(this);
        // Tag 0 pairs with the normal volume icon and means the next mute tap switches to the
        // muted icon.
        volume_sound.setTag(0);
        pro_mode = (ImageView) findViewById(R.id.pro_mode);
        pro_mode.setOnClickListener(this);
        // Long presses, which request IR learning, are wired only when IRSTUDY is 1; for any other
        // value no view gets a long-press handler.
        if (irstudy == 1) {
            air_close_open.setOnLongClickListener(this);
            findViewById(R.id.back_tv).setOnLongClickListener(this);
            findViewById(R.id.channel_minus).setOnLongClickListener(this);
            findViewById(R.id.plus_channel).setOnLongClickListener(this);

            findViewById(R.id.menu).setOnLongClickListener(this);
            findViewById(R.id.ok).setOnLongClickListener(this);
            findViewById(R.id.up).setOnLongClickListener(this);
            findViewById(R.id.right).setOnLongClickListener(this);
            findViewById(R.id.left).setOnLongClickListener(this);
            findViewById(R.id.down).setOnLongClickListener(this);

            volume_sound.setOnLongClickListener(this);
            pro_mode.setOnLongClickListener(this);
        }
    }

    /**
     * Each case passes the IR bean's ids, room, type, zip and version fields plus the equipment
     * short MAC to controlIrDevices; only the key code and the command name differ between
     * buttons.
     */
    @Override
    public void onClick(View v) {
        if (irDevicesBean == null) {
            return;
        }
        // The flag sets the command style: the key code argument is 0 when irstudy is 0, and the
        // name argument is empty when irstudy is 1. For example, tapping up with irstudy 1 sends
        // code 2 and name "", while irstudy 0 sends code 0 and name "up".
        int irstudy = irDevicesBean.getIRSTUDY();
        JsonUtils jsonUtils = JsonUtils.getInstance();
        // With no equipment bean from initView, every button here except back_tv is ignored.
        if (v.getId() == R.id.back_tv) {
            finish();
            return;
        }
        if (equipmentBean != null) {

            switch (v.getId()) {

                case R.id.air_close_open:
                    // The tag flips right after each call, so on and off alternate per tap
                    // whatever the device's real state; a long press on this button flips the same
                    // tag.
                    int tag = (int) v.getTag();
                    if (tag == 0) {
                        jsonUtils.controlIrDevices(irDevicesBean.getIRCID(),
                                irDevicesBean.getIRID() + "", irstudy == 0 ? 0 : 1,
                                irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(),
                                equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                irstudy == 1 ? "" : "power",
                                irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                        v.setTag(1);
                    } else if (tag == 1) {
                        // Power off has its own code, 11, rather than reusing the on code 1, and
                        // its own name "poweroff".
                        jsonUtils.controlIrDevices(irDevicesBean.getIRCID(), irDevicesBean.getIRID() + "",
                                irstudy == 0 ? 0 : 11, // 自学习还是普通红外
                                irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(),
                                equipmentBean.getEQUIPMENT_SHORT_MAC(),
                                irstudy == 1 ? "" : "poweroff",
                                irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                        v.setTag(0);
                    }
                    break;
                case R.id.channel_minus:
                    jsonUtils.controlIrDevices(irDevicesBean.getIRCID(), irDevicesBean.getIRID() + "",
                            irstudy == 0 ? 0 : 7,
                            irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(),
                            equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "vol-",
                            irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    // A volume step resets the mute toggle to unmuted, tag 0 with the normal icon,
                    // so the next mute tap shows the muted icon.
                    volume_sound.setTag(0);
                    volume_sound.setImageResource(R.drawable.volume_sound);
                    break;
                case R.id.plus_channel:
                    jsonUtils.controlIrDevices(irDevicesBean.getIRCID(), irDevicesBean.getIRID() + "",
                            irstudy == 0 ? 0 : 6,
                            irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(),
                            equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "vol+",
                            irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    volume_sound.setTag(0);
                    volume_sound.setImageResource(R.drawable.volume_sound);
                    break;

                case R.id.menu:
                    jsonUtils.controlIrDevices(irDevicesBean.getIRCID(), irDevicesBean.getIRID() + "",
                            irstudy == 0 ? 0 : 14,
                            irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(),
                            equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "menu",
                            irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    break;
                case R.id.volume_sound:
                    // The same mute command goes out in both states; only the stored tag and icon
                    // differ, e.g. tag 0 sends "mute" and moves to tag 1 with the mute_volume
                    // icon.
                    int status = (int) v.getTag();
                    jsonUtils.controlIrDevices(irDevicesBean.getIRCID(), irDevicesBean.getIRID() + "",
                            irstudy == 0 ? 0 : 9, // 自学习还是普通红外
                            irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(),
                            equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "mute",
                            irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    if (status == 0) {
                        volume_sound.setTag(1);
                        volume_sound.setImageResource(R.drawable.mute_volume);
                    } else if (status == 1) {
                        volume_sound.setTag(0);
                        volume_sound.setImageResource(R.drawable.volume_sound);
                    }
                    break;
                case R.id.pro_mode:
                    jsonUtils.controlIrDevices(irDevicesBean.getIRCID(), irDevicesBean.getIRID() + "",
                            irstudy == 0 ? 0 : 8,
                            irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(),
                            equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "auto",
                            irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    break;
                case R.id.up:

                    jsonUtils.controlIrDevices(irDevicesBean.getIRCID(), irDevicesBean.getIRID() + "",
                            irstudy == 0 ? 0 : 2, // 自学习还是普通红外
                            irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(),
                            equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "up",
                            irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    break;
                case R.id.down:
                    jsonUtils.controlIrDevices(irDevicesBean.getIRCID(), irDevicesBean.getIRID() + "",
                            irstudy == 0 ? 0 : 3, // 自学习还是普通红外
                            irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(),
                            equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "down",
                            irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    break;
                case R.id.left:
                    jsonUtils.controlIrDevices(irDevicesBean.getIRCID(), irDevicesBean.getIRID() + "",
                            irstudy == 0 ? 0 : 4,
                            irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(),
                            equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "left",
                            irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    break;
                case R.id.right:
                    jsonUtils.controlIrDevices(irDevicesBean.getIRCID(), irDevicesBean.getIRID() + "",
                            irstudy == 0 ? 0 : 5,
                            irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(),
                            equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "right",
                            irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    break;
                case R.id.ok:
                    jsonUtils.controlIrDevices(irDevicesBean.getIRCID(), irDevicesBean.getIRID() + "",
                            irstudy == 0 ? 0 : 10,
                            irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(),
                            equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "ok",
                            irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    break;
            }
        }
    }

    /**
     * Asks JsonUtils.studyIr to learn the pressed button's key code; each code matches the one
     * onClick sends for that button, e.g. left is 4 in both.
     */
    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the press unconsumed, and onClick then also returns early because
        // the bean is missing.
        if (irDevicesBean == null) {
            return false;
        }
        JsonUtils jsonUtils = JsonUtils.getInstance();
        if (equipmentBean != null) {
            // The toast appears for every long press while equipment is present, including
            // back_tv, which has no case below and so sends nothing.
            Commonutils.showToast(this, "正在自学习中,请稍后");
            switch (v.getId()) {
                case R.id.up:
                    // Learning requests use the equipment record's room id and the IR bean's TYPE,
                    // not the get_ROOMID and IRTYPE values that onClick sends.
                    jsonUtils.studyIr(irDevicesBean.getIRID(), 2,
                            equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                    break;
                case R.id.down:
                    jsonUtils.studyIr(irDevicesBean.getIRID(), 3,
                            equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                    break;
                case R.id.left:
                    jsonUtils.studyIr(irDevicesBean.getIRID(), 4,
                            equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                    break;
                case R.id.right:
                    jsonUtils.studyIr(irDevicesBean.getIRID(), 5,
                            equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                    break;
                case R.id.ok:
                    jsonUtils.studyIr(irDevicesBean.getIRID(), 10,
                            equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                    break;
                case R.id.menu:
                    jsonUtils.studyIr(irDevicesBean.getIRID(), 14,
                            equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                    break;
                case R.id.air_close_open:
                    // Shares the tag with onClick: learning the on code sets tag 1, so the next
                    // learning press or tap on this button targets the off code 11.
                    int tag = (int) v.getTag();
                    if (tag == 0) {
                        jsonUtils.studyIr(irDevicesBean.getIRID(), 1, equipmentBean.getROOM_ID(),
                                irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                        Commonutils.showToast(this, "正在自学习电源开键");
                        v.setTag(1);
                    } else if (tag == 1) {
                        jsonUtils.studyIr(irDevicesBean.getIRID(), 11, equipmentBean.getROOM_ID(),
                                irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                        Commonutils.showToast(this, "正在自学习电源关键");
                        v.setTag(0);
                    }
                    break;
                case R.id.channel_minus:
                    jsonUtils.studyIr(irDevicesBean.getIRID(), 7, equipmentBean.getROOM_ID(),
                            irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                    break;
                case R.id.plus_channel:
                    jsonUtils.studyIr(irDevicesBean.getIRID(), 6, equipmentBean.getROOM_ID(),
                            irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                    break;
                case R.id.volume_sound:
                    jsonUtils.studyIr(irDevicesBean.getIRID(), 9, equipmentBean.getROOM_ID(),
                            irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                    break;
                case R.id.pro_mode:
                    jsonUtils.studyIr(irDevicesBean.getIRID(), 8, equipmentBean.getROOM_ID(),
                            irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                    break;
            }
        }
        // Consumes the press even when no equipment was found, so no click is delivered after the
        // long press.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the addActivity registration made in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}
