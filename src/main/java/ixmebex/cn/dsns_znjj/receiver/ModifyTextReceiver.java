/*
 * Reacts to a device report broadcast by marking which output of the shown device is named in red
 * inside a SetEquipmentConfigDialog. The dialog and the EquipmentBean it edits come in through the
 * constructor. onReceive turns the "jsonbean" extra into a JsonBean and ignores it unless its MAC
 * equals the bean's short MAC. The report's TYPE then picks two or three name fields, and COMMAND
 * bits choose the red one while the rest go black.
 */
package ixmebex.cn.dsns_znjj.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.EditText;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.jsonbeandao.JsonBean;
import ixmebex.cn.dsns_znjj.view.SetEquipmentConfigDialog;

import java.util.Objects;

public class ModifyTextReceiver extends BroadcastReceiver {
    private SetEquipmentConfigDialog dialog;
    private EquipmentBean equipmentBean;

    /**
     * Fields stay null here, and onReceive dereferences both. Only the two-argument constructor
     * sets them.
     */
    public ModifyTextReceiver() {
    }

    public ModifyTextReceiver(SetEquipmentConfigDialog dialog, EquipmentBean equipmentBean) {
        this();
        this.dialog = dialog;
        this.equipmentBean = equipmentBean;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onReceive(Context context, Intent intent) {
        String json = intent.getStringExtra("jsonbean");
        Gson gson = new Gson();
        JsonBean jsonBean = gson.fromJson(json, JsonBean.class);
        // The null-tolerant comparison drops reports from other devices without touching any
        // field.
        if (Objects.equals(jsonBean.getMAC(), equipmentBean.getEQUIPMENT_SHORT_MAC())) {
            EditText mDevice_name_one = dialog.getDevice_name_one();
            EditText mDevice_name_two = dialog.getDevice_name_two();
            EditText mDevice_name_three = dialog.getDevice_name_three();
            int type = jsonBean.getTYPE();
            int command = jsonBean.getCOMMAND();
            // Mark in red the name of the output whose bit is set in the command
            switch (type) {
                case 81:
                case 2:
                    // Later tests override earlier ones because each block also blackens the other
                    // field. With COMMAND 0x22, field one is set red and then turned black again
                    // as field two goes red. With neither bit set, the colours stay as before.
                    if ((command & 0x20) != 0) {
                        mDevice_name_one.setTextColor(Color.RED);
                        mDevice_name_two.setTextColor(Color.BLACK);

                    }
                    if ((command & 2) != 0) {
                        mDevice_name_two.setTextColor(Color.RED);
                        mDevice_name_one.setTextColor(Color.BLACK);

                    }
                    break;
                case 82:
                case 3:
                case 38:
                    // Bits 0x20, 8 and 2 select fields one, two and three in that order. For
                    // example, COMMAND 0x0A (bits 8 and 2) ends with field three red.
                    if ((command & 0x20) != 0) {
                        mDevice_name_one.setTextColor(Color.RED);
                        mDevice_name_two.setTextColor(Color.BLACK);
                        mDevice_name_three.setTextColor(Color.BLACK);

                    }
                    if ((command & 8) != 0) {
                        mDevice_name_two.setTextColor(Color.RED);
                        mDevice_name_one.setTextColor(Color.BLACK);
                        mDevice_name_three.setTextColor(Color.BLACK);
                    }
                    if ((command & 2) != 0) {
                        mDevice_name_three.setTextColor(Color.RED);
                        mDevice_name_one.setTextColor(Color.BLACK);
                        mDevice_name_two.setTextColor(Color.BLACK);
                    }
                    break;
                case 33:
                    // Type 33 behaves like types 2 and 81: bit 0x20 selects field one and bit 2
                    // selects field two.
                    if ((command & 0x20) != 0) {
                        mDevice_name_one.setTextColor(Color.RED);
                        mDevice_name_two.setTextColor(Color.BLACK);

                    }
                    if ((command & 2) != 0) {
                        mDevice_name_two.setTextColor(Color.RED);
                        mDevice_name_one.setTextColor(Color.BLACK);

                    }
                    break;
            }
        }
    }
}
