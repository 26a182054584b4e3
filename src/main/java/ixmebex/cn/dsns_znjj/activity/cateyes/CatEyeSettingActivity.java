/*
 * Settings screen for one cat-eye device, acting on it through the shared CatEyeUtils with the
 * "uid" and "bid" intent extras. A missing or empty uid marks the device offline, which blocks the
 * device-info, alarm-setting and restart actions with a toast. Delete uses bid and is not gated.
 * The update check sends a request and shows a progress dialog, then waits for a CatEyesUpdateBean
 * posted through EventBus, and its result code picks the message. EventBus registration happens in
 * onCreate and is undone in onDestroy.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.CatEyesUpdateBean;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.cat.CatEyeUtils;
import ixmebex.cn.dsns_znjj.view.NormalDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CatEyeSettingActivity extends BaseActivity {
    private CatEyeUtils catEyeUtils;
    private String uid;
    private String bid;
    private EventBus eventBus;
    private NormalDialog dialog;
    /**
     * Set once in onCreate from whether uid is empty and never rechecked afterward.
     */
    private boolean offLine =false;//不在线的情况
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_eye_setting);
        Intent intent = getIntent();
         uid = intent.getStringExtra("uid");
        if (TextUtils.isEmpty(uid)) offLine =true;
         bid = intent.getStringExtra("bid");
        ButterKnife.bind(this);
        catEyeUtils = Smart360Application.catEyeUtils;
        eventBus = EventBus.getDefault();
        eventBus.register(this);

    }

    /**
     * One handler serves five views. The three device actions check offLine first and return early
     * with a toast, so no request goes out for an offline device.
     */
    @OnClick({R.id.iv_buck, R.id.rl_cat_eyes_device_infos, R.id.rl_cat_eyes_alarm_setting,  R.id.btn_restart, R.id.iv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_buck:
                finish();
                break;
            case R.id.rl_cat_eyes_device_infos:
                if (offLine){
                    Commonutils.showToast(this,"您选择的设备不在线,请立即检查");
                    return;
                }
                Intent intent1 = new Intent(this, CatEyesDeviceInfosActivity.class);
                intent1.putExtra("uid",uid);
                startActivity(intent1);
                break;
            case R.id.rl_cat_eyes_alarm_setting:
                if (offLine){
                    Commonutils.showToast(this,"您选择的设备不在线,请立即检查");
                    return;
                }
                Intent  intent = new Intent(this, CatEyealarmSettingActivity.class);
                intent.putExtra("uid",uid);
                startActivity(intent);
                break;
            case R.id.btn_restart:
                if (offLine){
                    Commonutils.showToast(this,"您选择的设备不在线,请立即检查");
                    return;
                }
                Commonutils.showToast(this, "亲,设备重启中");
                catEyeUtils.rebootDevice(uid);
                break;
            case R.id.iv_delete:
                 // Not gated by offLine, because it works on bid; the screen closes right after
                 // the call.
                 catEyeUtils.delete(bid);
                 finish();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.rl_update)
    public void onViewClicked() {
        //检查设备
        catEyeUtils.getDeviceUpdate(uid);
        showCircleProgressDialog();

    }
    private void showCircleProgressDialog() {
         // Each check creates a new dialog and keeps it in the field so onMessage can dismiss it.
         dialog = new NormalDialog(CatEyeSettingActivity.this);
        dialog.showCircleProgressDialog("正在检测升级设备,请稍候...");

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CatEyesUpdateBean catEyesUpdateBean){

        // The dialog is dismissed before the result is read. Codes 0 to 4 each show a message, and
        // any other code shows nothing.
        if (dialog!=null)dialog.dismiss();
        int result = catEyesUpdateBean.getResult();
        switch (result) {
            case 0: Commonutils.showToast(CatEyeSettingActivity.this, "亲,已是最新版本了哦");
                break;
            case 1:Commonutils.showToast(CatEyeSettingActivity.this, "亲,设备开始更新");
                break;
            case 2:Commonutils.showToast(CatEyeSettingActivity.this, "亲,设备正在更新中,请稍候");//设备处理更新状态
                break;
            case 3: Commonutils.showToast(CatEyeSettingActivity.this, "亲,设备电量不足,请连接电源后重复此操作");
                break;
            case 4:Commonutils.showToast(CatEyeSettingActivity.this, "亲,设备储存空间不足,请清理后重复此操作");
                break;
            default:
                break;
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
