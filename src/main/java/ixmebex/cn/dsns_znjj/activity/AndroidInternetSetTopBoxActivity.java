/*
 * Drives an infrared remote screen for an internet set-top box. onCreate reads the IR device from
 * the launching intent, and initView looks up the one matching equipment entry for its room and
 * wires the buttons. Each press calls controlIrDevices. The argument form depends on IRSTUDY:
 * learned remotes send a numeric key code, and stock remotes send a command name. When IRSTUDY is
 * 1, a long press calls studyIr with the same key code, so that the device learns that button.
 * Both handlers do nothing until an IR device and exactly one equipment entry have been found.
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

public class AndroidInternetSetTopBoxActivity extends ControlIrBaseActivity implements
        View.OnClickListener, View.OnLongClickListener {

    /**
     * Read from the intent in onCreate. While it is null, no listeners are attached and both
     * handlers return without sending anything.
     */
    private IRDevicesBean irDevicesBean;
    /**
     * Set only when the room query returns exactly one entry. Its short MAC addresses every
     * command, so while it is null every click and long press is ignored.
     */
    private EquipmentBean equipmentBean;
    /**
     * Its tag is an Integer: 1 while the sound icon shows and 0 while the mute icon shows. onClick
     * reads the tag to decide which icon comes next.
     */
    private ImageView mute_volume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_set_top_box);
        // Registered with AppManager here and removed again in onDestroy.
        AppManager.getAppManager().addActivity(this);
        initTitle("互 联 网 机 顶 盒");
        setVisibility(View.VISIBLE);
        Intent intent = this.getIntent();
        // The "IRDevicesBean" key must match the key the launching screen used. The channel and
        // number screens started below receive the bean under the same key.
        irDevicesBean = (IRDevicesBean) intent.getSerializableExtra("IRDevicesBean");
        initView();
    }


    private void initView() {
        // Without a device, nothing below runs, so every button stays inert.
        if (irDevicesBean != null) {
            EquipmentDao instance = EquipmentDao.getInstance();
            // Looks up equipment in the device's room with 16 as the second argument. Zero entries
            // or several entries leave equipmentBean null, and that null blocks all commands.
            List<EquipmentBean> equipmentBeenList = instance.queryIrDevices(irDevicesBean.get_ROOMID(), 16);
            if (equipmentBeenList != null && equipmentBeenList.size() == 1) {
                equipmentBean = equipmentBeenList.get(0);
            }
            int irstudy = irDevicesBean.getIRSTUDY();
            // The number and channel buttons get click listeners only and never long-click
            // learning, because they open other screens instead of sending a key.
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
            // Starts at 1 to match the sound icon. onClick casts this tag to int, so it must
            // always hold an Integer.
            mute_volume.setTag(1);
            // Long-press learning is attached only for IRSTUDY 1. For any other value a long press
            // does nothing here.
            if (irstudy == 1) {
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
    }

    @Override
    public void onClick(View v) {

        if (irDevicesBean != null) {
            // Chooses the argument form for every key below. With irstudy 0, the code is 0 and the
            // name is given, for example up sends 0 and "up". With irstudy 1, the numeric code is
            // sent with an empty name, for example up sends 2 and "". Any other value sends both
            // the number and the name.
            int irstudy = irDevicesBean.getIRSTUDY();
            JsonUtils instance = JsonUtils.getInstance();
            // This return comes before the switch, so even the back_tv case cannot finish the
            // screen while no equipment was found.
            if (equipmentBean == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.back_tv:
                    this.finish();
                    break;
                case R.id.air_close_open: //开关
                    // Code 1 is the same number onLongClick passes to studyIr for this button, so
                    // a learned power key replays the signal stored under it.
                    instance.controlIrDevices(irDevicesBean.getIRCID(), ""
                                    + irDevicesBean.getIRID(),
                            irstudy == 0 ? 0 : 1, irDevicesBean.get_ROOMID(),
                            irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "power", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    break;
                case R.id.add_volume: //频道+
                    // Codes 16 and 17 (ann_volume below) pair with "ch+" and "ch-" and match the
                    // numbers studyIr uses for these buttons.
                    instance.controlIrDevices(irDevicesBean.getIRCID(), ""
                                    + irDevicesBean.getIRID(),
                            irstudy == 0 ? 0 : 16, irDevicesBean.get_ROOMID(),
                            irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "ch+", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    break;
                case R.id.ann_volume: //频道-
                    instance.controlIrDevices(irDevicesBean.getIRCID(), ""
                                    + irDevicesBean.getIRID(),
                            irstudy == 0 ? 0 : 17, irDevicesBean.get_ROOMID(),
                            irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "ch-", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    break;
                case R.id.channel: //频道
                    // Passes both the IR device and the equipment entry on to
                    // CommonChannelActivity. The equipment entry goes under the key "irposition".
                    Intent channelIntent = new Intent(this, CommonChannelActivity.class);
                    channelIntent.putExtra("IRDevicesBean", irDevicesBean);
                    channelIntent.putExtra("irposition", equipmentBean);
                    startActivity(channelIntent);
                    break;
                case R.id.number: //数字
                    // The number pad opens only for irstudy 0. Learned remotes get a toast
                    // instead, because they have no digit keys.
                    if (irstudy == 0) {
                        Intent intent = new Intent(this, TvNumberControlActivity.class);
                        intent.putExtra("IRDevicesBean", irDevicesBean);
                        intent.putExtra("irposition", equipmentBean);
                        startActivity(intent);
                    } else {
                        Commonutils.showToast(this, "DIY遥控器没有数字键");
                    }
                    break;
                case R.id.up:
                    // The direction keys up, down, left and right use codes 2 to 5, and ok uses
                    // 12. Each code is the same as in onLongClick.
                    instance.controlIrDevices(irDevicesBean.getIRCID(), ""
                                    + irDevicesBean.getIRID(),
                            irstudy == 0 ? 0 : 2, irDevicesBean.get_ROOMID(),
                            irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "up", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    break;
                case R.id.down:
                    instance.controlIrDevices(irDevicesBean.getIRCID(), ""
                                    + irDevicesBean.getIRID(),
                            irstudy == 0 ? 0 : 3, irDevicesBean.get_ROOMID(),
                            irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "down", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    break;
                case R.id.left:
                    instance.controlIrDevices(irDevicesBean.getIRCID(), ""
                                    + irDevicesBean.getIRID(),
                            irstudy == 0 ? 0 : 4, irDevicesBean.get_ROOMID(),
                            irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "left", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    break;
                case R.id.right:
                    instance.controlIrDevices(irDevicesBean.getIRCID(), ""
                                    + irDevicesBean.getIRID(),
                            irstudy == 0 ? 0 : 5, irDevicesBean.get_ROOMID(),
                            irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "right", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    break;
                case R.id.ok:
                    instance.controlIrDevices(irDevicesBean.getIRCID(), ""
                                    + irDevicesBean.getIRID(),
                            irstudy == 0 ? 0 : 12, irDevicesBean.get_ROOMID(),
                            irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "ok", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    break;
                case R.id.return_back: // 返回
                    // The back key on the remote uses code 11 and the name "back". It sends an IR
                    // command and does not close this screen.
                    instance.controlIrDevices(irDevicesBean.getIRCID(), ""
                                    + irDevicesBean.getIRID(),
                            irstudy == 0 ? 0 : 11, irDevicesBean.get_ROOMID(),
                            irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "back", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    break;
                case R.id.menu: //菜单
                    // Menu uses code 10, again shared with the learning call for this button.
                    instance.controlIrDevices(irDevicesBean.getIRCID(), ""
                                    + irDevicesBean.getIRID(),
                            irstudy == 0 ? 0 : 10, irDevicesBean.get_ROOMID(),
                            irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "menu", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    break;
                case R.id.plus_volume: //音量+
                    instance.controlIrDevices(irDevicesBean.getIRCID(), ""
                                    + irDevicesBean.getIRID(),
                            irstudy == 0 ? 0 : 6, irDevicesBean.get_ROOMID(),
                            irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "vol+", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    // After a volume change the icon returns to sound and the tag to 1, so the
                    // next mute press shows the mute icon.
                    mute_volume.setImageResource(R.drawable.new_sound);
                    mute_volume.setTag(1);
                    break;
                case R.id.minus_volume: //音量-
                    instance.controlIrDevices(irDevicesBean.getIRCID(), ""
                                    + irDevicesBean.getIRID(),
                            irstudy == 0 ? 0 : 7, irDevicesBean.get_ROOMID(),
                            irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "vol-", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    // Volume down resets the icon and the tag in the same way as volume up.
                    mute_volume.setImageResource(R.drawable.new_sound);
                    mute_volume.setTag(1);
                    break;
                case R.id.mute_volume: //静音
                    // The mute command is sent before the icon toggles, whatever the current tag.
                    instance.controlIrDevices(irDevicesBean.getIRCID(), ""
                                    + irDevicesBean.getIRID(),
                            irstudy == 0 ? 0 : 8, irDevicesBean.get_ROOMID(),
                            irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(),
                            irstudy == 1 ? "" : "mute", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                    // The tag flips the icon: 1 shows the mute icon and stores 0, and 0 shows the
                    // sound icon and stores 1. Any other value leaves the icon unchanged.
                    int tag = (int) v.getTag();
                    if (tag == 1) {
                        mute_volume.setImageResource(R.drawable.new_mute);
                        mute_volume.setTag(0);
                    } else if (tag == 0) {
                        mute_volume.setImageResource(R.drawable.new_sound);
                        mute_volume.setTag(1);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false, so the long press is not consumed when there is no device.
        if (irDevicesBean == null) {
            return false;
        }
        if (equipmentBean == null) {
            // Returns true with no equipment, so the press is consumed even though nothing is
            // learned.
            return true;
        }
        JsonUtils instance = JsonUtils.getInstance();
        // The toast shows before the switch, but every view given this listener in initView has a
        // case below, so a learning request always follows.
        Commonutils.showToast(this, "正在自学习中,请稍后");
        switch (v.getId()) {
            case R.id.air_close_open:
                // Unlike controlIrDevices, studyIr takes the room id from equipmentBean and the
                // type from getTYPE, not from getIRTYPE. Each key code here must stay equal to the
                // one sent in onClick for the same button, or learned presses will not replay.
                instance.studyIr(irDevicesBean.getIRID(), 1, equipmentBean.getROOM_ID(),
                        irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.add_volume:
                instance.studyIr(irDevicesBean.getIRID(), 16, equipmentBean.getROOM_ID(),
                        irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.ann_volume:
                instance.studyIr(irDevicesBean.getIRID(), 17, equipmentBean.getROOM_ID(),
                        irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.up:
                instance.studyIr(irDevicesBean.getIRID(), 2, equipmentBean.getROOM_ID(),
                        irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.down:
                instance.studyIr(irDevicesBean.getIRID(), 3, equipmentBean.getROOM_ID(),
                        irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.left:
                instance.studyIr(irDevicesBean.getIRID(), 4, equipmentBean.getROOM_ID(),
                        irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.right:
                instance.studyIr(irDevicesBean.getIRID(), 5, equipmentBean.getROOM_ID(),
                        irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.ok:
                instance.studyIr(irDevicesBean.getIRID(), 12, equipmentBean.getROOM_ID(),
                        irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.return_back: // 返回
                instance.studyIr(irDevicesBean.getIRID(), 11, equipmentBean.getROOM_ID(),
                        irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.menu: //菜单
                instance.studyIr(irDevicesBean.getIRID(), 10, equipmentBean.getROOM_ID(),
                        irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.plus_volume: //音量+
                instance.studyIr(irDevicesBean.getIRID(), 6, equipmentBean.getROOM_ID(),
                        irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.minus_volume: //音量-
                instance.studyIr(irDevicesBean.getIRID(), 7, equipmentBean.getROOM_ID(),
                        irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.mute_volume: //静音
                instance.studyIr(irDevicesBean.getIRID(), 8, equipmentBean.getROOM_ID(),
                        irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
        }
        // Returning true consumes the long press, so Android does not also deliver a click that
        // would send the key.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate and removes this screen from AppManager.
        AppManager.getAppManager().finishActivity(this);
    }
}
