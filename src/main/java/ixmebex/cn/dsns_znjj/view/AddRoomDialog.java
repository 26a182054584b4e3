/*
 * Builds a title-less dialog in code: a single-line name field above a row of two buttons. Cancel
 * only dismisses. Confirm trims the name, rejects an empty one with a toast and keeps the dialog
 * open, and otherwise passes the name to the JsonUtils singleton's addRoom and closes.
 */
package ixmebex.cn.dsns_znjj.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;

/**
 * Asks for a room name and sends "add room" (PID 0x2C) to the selected gateway; the new room
 * comes back in the gateway's reply.
 */
public class AddRoomDialog extends Dialog {

    public AddRoomDialog(final Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(context);
        name.setHint("请输入房间名称");
        name.setSingleLine(true);
        root.addView(name);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setOnClickListener(v -> {
            String roomName = name.getText().toString().trim();
            // Trimming first means a name of only spaces counts as empty.
            if (TextUtils.isEmpty(roomName)) {
                Commonutils.showToast(context, "房间名称不能为空");
                return;
            }
            JsonUtils.getInstance().addRoom(roomName);
            dismiss();
        });
        // Width 0 with weight 1 on both buttons makes them split the row evenly.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }
}
