/*
 * Shows a one-line field, prefilled with the room's name, above two equal buttons. Delete sends
 * the room's removal through JsonUtils at once. Confirm sends a rename only when the trimmed name
 * is non-empty and differs from the current one. Both paths close the dialog, and no local room
 * data is changed here.
 */
package ixmebex.cn.dsns_znjj.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;

/**
 * Renames (PID 0x2E) or deletes (PID 0x2D) one room on the selected gateway; the change comes back
 * in the gateway's reply.
 */
public class EditRoomDialog extends Dialog {

    public EditRoomDialog(final Context context, final RoomBean roomBean) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(context);
        name.setSingleLine(true);
        name.setText(roomBean.getROOM_NAME());
        root.addView(name);
        LinearLayout buttons = new LinearLayout(context);
        Button delete = new Button(context);
        delete.setText("删除");
        // Delete acts at once, without asking for a second confirmation.
        delete.setOnClickListener(v -> {
            JsonUtils.getInstance().deleteRoom(roomBean.getROOM_ID());
            dismiss();
        });
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setOnClickListener(v -> {
            String roomName = name.getText().toString().trim();
            // A blank or whitespace-only name shows a toast and returns before dismiss(), so the
            // dialog stays open for correction.
            if (TextUtils.isEmpty(roomName)) {
                Commonutils.showToast(context, "房间名称不能为空");
                return;
            }
            // The comparison uses the trimmed text, so adding spaces around an unchanged name
            // sends nothing; the dialog still closes.
            if (!roomName.equals(roomBean.getROOM_NAME())) {
                JsonUtils.getInstance().modifyRoom(roomBean.getROOM_ID(), roomName);
            }
            dismiss();
        });
        buttons.addView(delete, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }
}
