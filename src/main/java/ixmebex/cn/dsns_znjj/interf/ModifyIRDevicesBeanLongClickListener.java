/*
 * Click listener that opens the infrared-device edit dialog for the IRDevicesBean stored in the
 * clicked view's tag; taps outside the dialog do not cancel it.
 */
package ixmebex.cn.dsns_znjj.interf;

import android.content.Context;
import android.util.Log;
import android.view.View;

import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.view.ShowIrDevicesDialog;

/**
 *   修改或者删除设备监听
 *
 */
public class ModifyIRDevicesBeanLongClickListener implements View.OnClickListener {
    private Context context;
    private static final String TAG = ModifyIRDevicesBeanLongClickListener.class.getSimpleName();
    public ModifyIRDevicesBeanLongClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Log.e(TAG, "xiaoming ModifyIRDevicesBeanLongClickListener ****");
        // The device comes from the view tag, so one instance can serve many views; a tag of
        // another type throws ClassCastException.
        IRDevicesBean device = (IRDevicesBean) view.getTag();
        ShowIrDevicesDialog irDevicedialog = new ShowIrDevicesDialog(context,device);
        irDevicedialog.setCanceledOnTouchOutside(false);
        irDevicedialog.setTitle("红外设备修改");
        irDevicedialog.show();
        Commonutils.setDialogParas(irDevicedialog,context);
    }
}
