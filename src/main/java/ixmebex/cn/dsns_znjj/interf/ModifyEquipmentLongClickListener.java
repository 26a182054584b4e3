/*
 * On click, opens an equipment-edit dialog for one EquipmentBean. When that dialog closes, it
 * resets the "is_showing_equipment" preference and unregisters the local broadcast receiver the
 * dialog supplied.
 */
package ixmebex.cn.dsns_znjj.interf;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.receiver.ModifyOutTextReceiver;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.SetEquipmentDialog;

/**
 * 删除和修改设备监听
 */
public class ModifyEquipmentLongClickListener implements View.OnClickListener {
    private Context context;
    /**
     * Set at construction, so every click edits the same bean.
     */
    private EquipmentBean equipmentBean;

    public ModifyEquipmentLongClickListener(Context context, EquipmentBean equipmentBean) {
        this.context = context;
        this.equipmentBean = equipmentBean;
    }

    @Override
    public void onClick(View view) {
        final SetEquipmentDialog setdialog = new SetEquipmentDialog(context, equipmentBean);
        // Captured now so the dismiss listener releases exactly this dialog's receiver; each click
        // builds a new dialog with its own receiver.
        final ModifyOutTextReceiver modwifyTextReceiver = setdialog.getModwifyTextReceiver();
        setdialog.setTitle("设备修改");
        setdialog.setCanceledOnTouchOutside(false);
        setdialog.show();
        Commonutils.setDialogParas(setdialog,context);
        setdialog.setOnDismissListener(ModifyEquipmentLongClickListener$$Lambda$1.lambdaFactory$(this, modwifyTextReceiver));
    }

    final void _lambda$onClick$0(ModifyOutTextReceiver modwifyTextReceiver, DialogInterface dialog) {
        //修改elistView列表框是否在显示
        SPUtils.put(context, "is_showing_equipment", false);
        // Skips unregistering when the dialog returned no receiver; the preference flag is reset
        // either way.
        if (modwifyTextReceiver != null) {
            //注销之前的广播
            LocalBroadcastManager.getInstance(context).unregisterReceiver(modwifyTextReceiver);
        }
    }
}
