/*
 * An Android screen that acts as an infrared remote for one TV entry, passed in as an
 * IRDevicesBean intent extra. initView pairs that entry with the single equipment record found by
 * its room id and the value 16, and attaches click listeners to every key. It attaches long-click
 * listeners only when IRSTUDY is 1. onClick sends key presses through JsonUtils.controlIrDevices,
 * and onLongClick asks the equipment to learn a key through JsonUtils.studyIr. Both handlers read
 * the two bean fields that initView sets once, and both stop early when either field is null.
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
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;

import java.util.List;

/**
 * 智能电视
 */
public class SmartTvControlActivity extends ControlIrBaseActivity implements View.OnClickListener, View.OnLongClickListener {


    /**
     * The remote entry from the launching intent; when it is null no listeners are attached and
     * both handlers return at once.
     */
    private IRDevicesBean irDevicesBean;
    /**
     * Set only when the room query returns exactly one record; zero or several matches leave it
     * null, which turns every key into a no-op.
     */
    private EquipmentBean equipmentBean;
    /**
     * The mute key, whose tag tracks the icon shown: 1 for the sound icon, 0 for the mute icon.
     */
    private ImageView volume_sound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_tv_control);
        // getSerializableExtra returns null when the launching screen did not supply this key, and
        // initView then returns without wiring anything.
        irDevicesBean = (IRDevicesBean) getIntent().getSerializableExtra("IRDevicesBean");
        initTitle("智 能 电 视");
        setVisibility(View.VISIBLE);
        // Must run after setContentView, since initView looks up views from that layout.
        initView();
    }

    private void initView() {
        if (irDevicesBean == null) return;
        EquipmentDao instance = EquipmentDao.getInstance();

        // intValue is called on the returned room id, so a null room id would throw here before
        // any listener is attached.
        List<EquipmentBean> irDevices = instance.queryIrDevices(irDevicesBean.getROOM_ID().intValue(), 16);

        // Only an unambiguous single match is used, so a room with two such records gets no
        // working keys.
        if (irDevices != null && irDevices.size() == 1) {
            equipmentBean = irDevices.get(0);
        }

        int irstudy = irDevicesBean.getIRSTUDY();

        findViewById(R.id.air_close_open).setOnClickListener(this);
        findViewById(R.id.add_volume).setOnClickListener(this);
        findViewById(R.id.ann_volume).setOnClickListener(this);
        findViewById(R.id.minus_volume).setOnClickListener(this);
        findViewById(R.id.plus_volume).setOnClickListener(this);


        findViewById(R.id.up).setOnClickListener(this);

        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.down).setOnClickListener(this);
        findViewById(R.id.right).setOnClickListener(this);
        findViewById(R.id.menu).setOnClickListener(this);

        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        // The number and channel keys get click listeners only, never long-click ones, so they are
        // not part of learning.
        find(R.id.number).setOnClickListener(this);
        find(R.id.channel).setOnClickListener(this);

        volume_sound = (ImageView) findViewById(R.id.volume_sound);
        // Starts at 1 to match the sound icon; onClick casts this tag straight to int, so it must
        // stay an Integer.
        volume_sound.setTag(1);
        volume_sound.setOnClickListener(this);


        // Learning by long press is offered only when IRSTUDY is exactly 1, and the number and
        // channel keys are left out.
        if (irstudy == 1) {
            findViewById(R.id.air_close_open).setOnLongClickListener(this);
            findViewById(R.id.add_volume).setOnLongClickListener(this);

            findViewById(R.id.ann_volume).setOnLongClickListener(this);
            findViewById(R.id.minus_volume).setOnLongClickListener(this);
            findViewById(R.id.plus_volume).setOnLongClickListener(this);

            findViewById(R.id.up).setOnLongClickListener(this);

            findViewById(R.id.left).setOnLongClickListener(this);
            findViewById(R.id.down).setOnLongClickListener(this);

            findViewById(R.id.right).setOnLongClickListener(this);
            findViewById(R.id.menu).setOnLongClickListener(this);

            findViewById(R.id.ok).setOnLongClickListener(this);
            findViewById(R.id.back).setOnLongClickListener(this);

            volume_sound.setOnLongClickListener(this);

        }
    }

    @Override
    public void onClick(View v) {
        if (irDevicesBean == null) return;
        int irstudy = irDevicesBean.getIRSTUDY();
        JsonUtils instance = JsonUtils.getInstance();

        // A missing equipment record makes the press do nothing, with no toast.
        if (equipmentBean == null) return;

        switch (v.getId()) {
            case R.id.air_close_open://开关

                // Every send follows one pattern. The third argument is 0 when irstudy is 0 and
                // otherwise this key's code, and the seventh is the key name unless irstudy is 1.
                // For power, irstudy 0 sends code 0 with "power", and irstudy 1 sends code 1 with
                // an empty name. Any other irstudy value sends both the code and the name. Each
                // key code matches the one the same key passes to studyIr in onLongClick.
                instance.controlIrDevices(irDevicesBean.getIRCID(), "" + irDevicesBean.getIRID(), irstudy == 0 ? 0 : 1, irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(), irstudy == 1 ? "" : "power", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                break;


            case R.id.add_volume: //频道加
                instance.controlIrDevices(irDevicesBean.getIRCID(), "" + irDevicesBean.getIRID(), irstudy == 0 ? 0 : 10, irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(), irstudy == 1 ? "" : "ch+", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                break;
            case R.id.ann_volume: //频道减
                instance.controlIrDevices(irDevicesBean.getIRCID(), "" + irDevicesBean.getIRID(), irstudy == 0 ? 0 : 11, irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(), irstudy == 1 ? "" : "ch-", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                break;

            case R.id.minus_volume://声音减少
                instance.controlIrDevices(irDevicesBean.getIRCID(), "" + irDevicesBean.getIRID(), irstudy == 0 ? 0 : 7, irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(), irstudy == 1 ? "" : "vol-", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                // Changing the volume puts the mute key back to the sound icon and tag 1, so the
                // next mute press shows the mute icon again.
                volume_sound.setImageResource(R.drawable.new_sound);
                volume_sound.setTag(1);
                break;
            case R.id.plus_volume://声音增大
                instance.controlIrDevices(irDevicesBean.getIRCID(), "" + irDevicesBean.getIRID(), irstudy == 0 ? 0 : 6, irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(), irstudy == 1 ? "" : "vol+", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                volume_sound.setImageResource(R.drawable.new_sound);
                volume_sound.setTag(1);
                break;


            case R.id.up://上

                instance.controlIrDevices(irDevicesBean.getIRCID(), "" + irDevicesBean.getIRID(), irstudy == 0 ? 0 : 2, irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(), irstudy == 1 ? "" : "up", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());


                break;

            case R.id.left://左
                instance.controlIrDevices(irDevicesBean.getIRCID(), "" + irDevicesBean.getIRID(), irstudy == 0 ? 0 : 4, irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(), irstudy == 1 ? "" : "left", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());

                break;

            case R.id.down://下

                instance.controlIrDevices(irDevicesBean.getIRCID(), "" + irDevicesBean.getIRID(), irstudy == 0 ? 0 : 3, irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(), irstudy == 1 ? "" : "down", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());

                break;
            case R.id.right://右

                instance.controlIrDevices(irDevicesBean.getIRCID(), "" + irDevicesBean.getIRID(), irstudy == 0 ? 0 : 5, irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(), irstudy == 1 ? "" : "right", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());

                break;
            case R.id.menu://菜单
                instance.controlIrDevices(irDevicesBean.getIRCID(), "" + irDevicesBean.getIRID(), irstudy == 0 ? 0 : 15, irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(), irstudy == 1 ? "" : "menu", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());

                break;
            case R.id.ok://ok
                instance.controlIrDevices(irDevicesBean.getIRCID(), "" + irDevicesBean.getIRID(), irstudy == 0 ? 0 : 12, irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(), irstudy == 1 ? "" : "ok", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());

                break;
            case R.id.back://返回
                instance.controlIrDevices(irDevicesBean.getIRCID(), "" + irDevicesBean.getIRID(), irstudy == 0 ? 0 : 13, irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(), irstudy == 1 ? "" : "back", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());

                break;
            case R.id.volume_sound://声音开关
                // The cast unboxes the Integer set in initView or in this switch, and would fail
                // for any other tag type.
                int tag = (int) v.getTag();
                // The same mute command (code 8 or "mute") is sent on every press; only the local
                // icon alternates, so it can drift from the TV's real state.
                instance.controlIrDevices(irDevicesBean.getIRCID(), "" + irDevicesBean.getIRID(), irstudy == 0 ? 0 : 8, irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC(), irstudy == 1 ? "" : "mute", irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                // A tag of 1 flips to the mute icon and tag 0, and a tag of 0 flips back. Any
                // other value would leave the icon unchanged.
                if (tag == 1) {
                    volume_sound.setImageResource(R.drawable.new_mute);
                    volume_sound.setTag(0);
                } else if (tag == 0) {
                    volume_sound.setImageResource(R.drawable.new_sound);
                    volume_sound.setTag(1);
                }
                break;

            case R.id.number://数字按键
                // The number pad screen opens only for irstudy 0; any other value shows a toast
                // instead.
                if (irstudy == 0) {

                    Intent numberIntent = new Intent(this, TvNumberControlActivity.class);
                    numberIntent.putExtra("IRDevicesBean", irDevicesBean);
                    // The equipment record travels under the key "irposition", which the receiving
                    // screen must read with that name.
                    numberIntent.putExtra("irposition", equipmentBean);
                    startActivity(numberIntent);
                } else {
                    Commonutils.showToast(this, "DIY遥控器没有数字键");
                }

                break;

            case R.id.channel://频道切换
                // The channel screen opens whatever irstudy is, with the same two extras as the
                // number pad.
                Intent intent = new Intent(this, CommonChannelActivity.class);
                intent.putExtra("IRDevicesBean", irDevicesBean);
                intent.putExtra("irposition", equipmentBean);
                startActivity(intent);
                break;

        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so Android also runs onClick on
        // release, and onClick returns at its own null check.
        if (irDevicesBean == null) return false;

        JsonUtils instance = JsonUtils.getInstance();


        // Returning true consumes the press even though nothing is learned, and no toast is shown.
        if (equipmentBean == null) return true;

        // The toast is shown before the switch, so it appears for every view that carries this
        // listener.
        Commonutils.showToast(this, "正在自学习中,请稍后");

        switch (v.getId()) {
            case R.id.air_close_open://开关
                // Each case passes the same key code that onClick sends for that key when irstudy
                // is not 0, here 1 for power. Unlike onClick, it takes the room id from
                // equipmentBean and the type from getTYPE rather than getIRTYPE.
                instance.studyIr(irDevicesBean.getIRID(), 1, equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());

                break;
            case R.id.add_volume: //频道加

                instance.studyIr(irDevicesBean.getIRID(), 10, equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;

            case R.id.ann_volume: //频道减

                instance.studyIr(irDevicesBean.getIRID(), 11, equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;

            case R.id.minus_volume://声音减少

                instance.studyIr(irDevicesBean.getIRID(), 7, equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.plus_volume://声音增大
                instance.studyIr(irDevicesBean.getIRID(), 6, equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;


            case R.id.up://上
                instance.studyIr(irDevicesBean.getIRID(), 2, equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());

                break;

            case R.id.left://左
                instance.studyIr(irDevicesBean.getIRID(), 4, equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;

            case R.id.down://下
                instance.studyIr(irDevicesBean.getIRID(), 3, equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.right://右
                instance.studyIr(irDevicesBean.getIRID(), 5, equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.menu://菜单
                instance.studyIr(irDevicesBean.getIRID(), 15, equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.ok://ok
                instance.studyIr(irDevicesBean.getIRID(), 12, equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.back://返回
                instance.studyIr(irDevicesBean.getIRID(), 13, equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
            case R.id.volume_sound://声音开关
                instance.studyIr(irDevicesBean.getIRID(), 8, equipmentBean.getROOM_ID(), irDevicesBean.getTYPE(), equipmentBean.getEQUIPMENT_SHORT_MAC());
                break;
        }


        // Consuming the long press stops Android from also running onClick on release, so learning
        // a key does not send that key as well.
        return true;
    }

}
