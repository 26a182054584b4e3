/*
 * Base for activities that control IR devices. Each instance registers a DeleteIRDevicesReceiver
 * built with the activity on the local broadcast bus, using the filter AddFunctionUtils.addAction
 * builds for "DELETEIRDEVICES". It also tracks itself in AppManager from onCreate to onDestroy.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.receiver.DeleteIRDevicesReceiver;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.AppManager;

public abstract class ControlIrBaseActivity extends BaseActivity {
    private DeleteIRDevicesReceiver addIrDevicesReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addIrDevicesReceiver = new DeleteIRDevicesReceiver(this);
        LocalBroadcastManager.getInstance(Smart360Application.instance).registerReceiver(addIrDevicesReceiver, AddFunctionUtils.addAction(new IntentFilter(), "DELETEIRDEVICES"));
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in onCreate, so the bus drops the receiver
        // that holds this activity.
        LocalBroadcastManager.getInstance(Smart360Application.instance).unregisterReceiver(addIrDevicesReceiver);
        AppManager.getAppManager().finishActivity(this);
    }
}
