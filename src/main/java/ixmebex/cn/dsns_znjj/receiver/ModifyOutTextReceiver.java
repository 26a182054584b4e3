/*
 * Recolours the output-name fields of an open SetEquipmentConfigDialog when a broadcast reports on
 * the device that dialog shows. The receiver is built with the dialog and its EquipmentBean.
 * onReceive parses the "jsonbean" extra into a JsonBean, checks that its MAC matches the bean's
 * short MAC, then uses the report's TYPE to choose the two-field or three-field layout. COMMAND
 * bits then choose which name turns red while the others turn black.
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

public class ModifyOutTextReceiver extends BroadcastReceiver {
    private SetEquipmentConfigDialog dialog;
    private EquipmentBean equipmentBean;
    /**
     * Leaves dialog and equipmentBean null; onReceive reads both, so only the two-argument
     * constructor gives a working instance.
     */
    public ModifyOutTextReceiver() {
    }

    public ModifyOutTextReceiver(SetEquipmentConfigDialog dialog, EquipmentBean equipmentBean) {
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
        // Objects.equals accepts a null on either side. A report for any other device leaves the
        // dialog unchanged.
        if (Objects.equals(equipmentBean.getEQUIPMENT_SHORT_MAC(), jsonBean.getMAC())) {
            EditText mDevice_name_one = dialog.getDevice_name_one();
            EditText mDevice_name_two = dialog.getDevice_name_two();
            EditText mDevice_name_three = dialog.getDevice_name_three();
            int type = jsonBean.getTYPE();
            int command = jsonBean.getCOMMAND();
            // Mark in red the name of the output whose bit is set in the command
            switch (type) {
                case 81:
                case 2:
                    // The bits are tested in order and each block resets the other fields, so the
                    // last matching test wins: COMMAND 0x22 first turns field one red, then turns
                    // field two red and field one black. A COMMAND with neither bit set keeps the
                    // previous colours.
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
                    // Three-field types map bit 0x20 to field one, bit 8 to field two and bit 2 to
                    // field three. For example, COMMAND 0x28 ends with field two red, because the
                    // 8 test runs after the 0x20 test.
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
                    // Type 33 uses the same two-bit, two-field mapping as types 2 and 81.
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
