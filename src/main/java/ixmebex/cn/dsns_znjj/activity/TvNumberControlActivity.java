/*
 * Screen for a DIY infrared remote that builds a numeric keypad and channel buttons, each press
 * sending an infrared command. The remote and its equipment arrive as intent extras, and the
 * keypad is built only when both are present. onClick reads the remote's learned-code flag to
 * choose between sending a fixed key number with an empty key name, or key number 0 with a key
 * name such as "ch+" or a digit.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.utils.AppManager;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;

/**
 * Ir DIY 电视数字键
 */
public class TvNumberControlActivity extends ControlIrBaseActivity implements View.OnClickListener {


    /**
     * Grid that receives the twelve keypad cells built in initNumber.
     */
    private GridLayout numberControl;
    /**
     * Infrared remote whose IDs, room, type, zip and version fields go into every command.
     */
    private IRDevicesBean irDevicesBean;
    /**
     * Supplies the short MAC address each command is sent to.
     */
    private EquipmentBean equipmentBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_number_control);
        //获取Intent
        AppManager.getAppManager().addActivity(this);
        Intent intent = getIntent();
        irDevicesBean = (IRDevicesBean) intent.getSerializableExtra("IRDevicesBean");
        equipmentBean = (EquipmentBean) intent.getParcelableExtra("irposition");
        // Both extras are required; otherwise only a toast is shown and no buttons get click
        // listeners.
        if (irDevicesBean != null && equipmentBean != null) {
            initNumber();
            initView();
        } else {
            Commonutils.showToast(Smart360Application.instance, "DIY遥控器没有数字键");
        }
    }

    private void initView() {
        find(R.id.back_tv).setOnClickListener(this);
        find(R.id.channel_minus).setOnClickListener(this);
        find(R.id.plus_channel).setOnClickListener(this);
        // Only remotes of TYPE 2 get the television title text.
        if (irDevicesBean.getTYPE() == 2)
            ((TextView) find(R.id.channel_text)).setText("电 视 机 数 字 键");
    }

    private void initNumber() {
        numberControl = (GridLayout) findViewById(R.id.number_control);
        // Each cell is a third of the window width; e.g. a 1080 px wide window gives 360 px cells.
        int width = Commonutils.getWindowsWidth(this) / 3;
        // This one params object is shared by every cell.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = width;

        // The integer tag is what onClick sends as the digit; cells without a tag send nothing.
        for (int i = 1; i <= 9; i++) {
            TextView textView = getTextView(params, i + "");
            textView.setTag(i);
            textView.setOnClickListener(this);
            numberControl.addView(textView);
        }
        // Blank cells on either side of 0 keep it in the middle of the last row when three cells
        // fit per row; they have no tag and no listener.
        TextView textViewLeft = getTextView(params, "");
        numberControl.addView(textViewLeft);

        TextView textViewZero = getTextView(params, "0");
        textViewZero.setTag(0);
        textViewZero.setOnClickListener(this);
        numberControl.addView(textViewZero);

        TextView textViewRight = getTextView(params, "");
        numberControl.addView(textViewRight);

    }

    @NonNull
    private TextView getTextView(LinearLayout.LayoutParams params, String text) {
        TextView textView = new TextView(this);
        textView.setBackgroundResource(R.drawable.white_back_tv_selector);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setText(text);
        return textView;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing unless both extras were loaded.
        if (irDevicesBean != null) {
            int irstudy = irDevicesBean.getIRSTUDY();
            JsonUtils instance = JsonUtils.getInstance();
            if (equipmentBean != null) {
                switch (v.getId()) {
                    case R.id.back_tv:
                        finish();
                        break;
                    case R.id.channel_minus: // 频道-
                        // With IRSTUDY 0 this sends key 0 with name "ch-", with 1 it sends key 7
                        // with an empty name, and any other value sends key 7 with "ch-".
                        instance.controlIrDevices(irDevicesBean.getIRCID(), irDevicesBean.getIRID() + "",
                                irstudy == 0 ? 0 : 7, irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(),
                                equipmentBean.getEQUIPMENT_SHORT_MAC(), irstudy == 1 ? "" : "ch-", irDevicesBean.getIRZIP(),
                                irDevicesBean.getIRVER());
                        break;
                    case R.id.plus_channel: // 频道+
                        // Same rule as channel minus, with key 6 and the name "ch+".
                        instance.controlIrDevices(irDevicesBean.getIRCID(), irDevicesBean.getIRID() + "",
                                irstudy == 0 ? 0 : 6, irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(),
                                equipmentBean.getEQUIPMENT_SHORT_MAC(), irstudy == 1 ? "" : "ch+",
                                irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                        break;
                    default:
                        // Digit cells land here; e.g. tag 5 with IRSTUDY 0 sends key 0 with name
                        // "5", while IRSTUDY 1 sends an empty name.
                        Object tag = v.getTag();
                        if (tag != null)
                            instance.controlIrDevices(irDevicesBean.getIRCID(), irDevicesBean.getIRID() + "", 0,
                                    irDevicesBean.get_ROOMID(), irDevicesBean.getIRTYPE(),
                                    equipmentBean.getEQUIPMENT_SHORT_MAC(), irstudy == 1 ? "" : (int) tag + "",
                                    irDevicesBean.getIRZIP(), irDevicesBean.getIRVER());
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the activity stack that AppManager keeps.
        AppManager.getAppManager().finishActivity(this);
    }
}
