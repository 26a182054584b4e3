/*
 * Lets the user edit a gateway's name and area, which are joined as "name-area" into one nickname.
 * In edit mode, saving renames the roster entry at once and returns the new name with result code
 * 235. In add mode, saving shows a wait dialog and sends a request every 5 seconds. A GateawyLogin
 * event stops the retries and, 10 seconds later, adds the user and completes the binding. Running
 * out of attempts, a failed addUser, or the user confirming they want to give up all go through
 * startConfigFailActivity, which unbinds the gateway and opens the failure screen.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.callator.smart360.assistant.entity.BoxEntity;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxAddFailActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.GateawyLogin;
import ixmebex.cn.dsns_znjj.dao.SqliteDao;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.NormalDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyGateawyNameActivity extends Activity implements NormalDialog.onButtonItemSelectListener, DialogInterface.OnCancelListener {
    @InjectView(R.id.config_gateway_name_edt)
    EditText configGatewayNameEdt;
    @InjectView(R.id.config_gateway_area_edt)
    EditText configGatewayAreaEdt;
    @InjectView(R.id.base_title)
    TextView baseTitle;
    /**
     * Created on the main thread in the field initializer, so the retry runnable and the delayed
     * bind both run on the main thread.
     */
    Handler handler = new Handler();
    /**
     * Assigned only when save passes validation; the delayed bind in onMessage reads it when
     * adding the user.
     */
    private String nickName;
    private NormalDialog dialog;
    private String rosterEntryName;
    private String rosterEntry;
    /**
     * Non-null only after showCircleProgressDialog has run, and onMessage relies on this to ignore
     * login events that arrive before an add was started.
     */
    private NormalDialog waitdialog;
    private boolean isAddGateawy;
    private EventBus eventBus;
    /**
     * Counts send attempts, including ones that threw. The runnable gives up once this reaches 7.
     */
    int addgateIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_gateawy_name);
        ButterKnife.inject(this);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        rosterEntryName = getIntent().getStringExtra("rosterEntryName");
        // rosterEntry is the JID used for every send, for addUser, and for deriving the box serial
        // number.
        rosterEntry = getIntent().getStringExtra("rosterEntry");
        isAddGateawy = getIntent().getBooleanExtra("isAddGateawy", false);
        initview();
        addgateIndex = 0;
    }

    /**
     * Splits the incoming name on "-": "Lamp-Kitchen" fills name "Lamp" and area "Kitchen", and
     * "A-B-C" shows "A" and "B". With no dash, split[1] throws, and the catch puts the whole
     * string into both fields.
     */
    private void initview() {
        baseTitle.setText("设备名称修改");
        try {
            String[] split = rosterEntryName.split("-");
            configGatewayNameEdt.setText(split[0]);
            configGatewayAreaEdt.setText(split[1]);
        } catch (Exception e) {
            configGatewayNameEdt.setText(rosterEntryName);
            configGatewayAreaEdt.setText(rosterEntryName);
        }
    }

    /**
     * The first run is posted immediately, so the indices 0 to 6 produce sends at 0, 5, ..., 30 s.
     * The run at 35 s sees index 7 and takes the failure path. A send that throws still uses up an
     * attempt.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            if (addgateIndex < 7) {
                try {
                    ConnectionManager.getInstance().send("{\"PID\":0x37}", rosterEntry);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    addgateIndex++;
                }
                handler.postDelayed(this, 5000);
            } else {
                handler.removeCallbacks(this);
                startConfigFailActivity();
            }
        }
    };

    /**
     * Runs on the main thread, so it can touch waitdialog and the handler directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(GateawyLogin gateawyLogin) {
        System.out.println("开始准备绑定啦------");
        if (waitdialog == null) {
            return;
        }
        // Stops further retries once the gateway has logged in, then waits 10 s before binding.
        handler.removeCallbacks(runnable);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // If adding the user fails, the failure path unbinds and leaves the screen,
                    // and the return skips all the success steps.
                    ConnectionManager.getInstance().addUser(rosterEntry, nickName);
                } catch (Exception e) {
                    startConfigFailActivity();
                    e.printStackTrace();
                    return;
                }
                // Records the logged-in account, the stored username plus "@ihome.com", as this
                // gateway's manager.
                AddFunctionUtils.setGateawyManager(rosterEntry, SPUtils.getString(Smart360Application.getInstance(), "username") + "@ihome.com");
                SPUtils.put(Smart360Application.getInstance(), "gateawy_sel_jid", rosterEntry);
                // Logs out any existing cat-eye session before logging in for the newly bound
                // gateway.
                if (Smart360Application.catEyeUtils.isloging()) {
                    Smart360Application.catEyeUtils.logout();
                }
                Smart360Application.catEyeUtils.loginCatEye(Smart360Application.getInstance(), rosterEntry);
                String boxSN = "";
                // Derives the serial from the JID, for example "gw_ABC123@host" gives "ABC123". A
                // JID without "_" leaves boxSN empty.
                if (rosterEntry.contains("_")) {
                    boxSN = rosterEntry.split("_")[1].split("@")[0];
                }
                BoxEntity.getInstance().setSelBoxInfo(boxSN, "第三女神", true);
                AssistantServiceUtils.CreateModuleEngineByDefaultBox(boxSN);
                SqliteDao.clearTest();//清理所有数据
                waitdialog.dismiss();
                Commonutils.showToast(Smart360Application.getInstance(), "设备绑定成功");
                finish();
                // Asks for the device list after the screen has finished. The finally block clears
                // IS_SEND_SUPPORT_VIEW whether or not the send worked, so SensorActivity requests
                // a sync on its next resume.
                try {
                    ConnectionManager.getInstance().send("{\"PID\":0x2B}");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    SPUtils.put(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW", false);
                }
            }
        }, 10000);
    }

    /**
     * Handles the area picker and save. A single area dialog is reused, and its listeners are
     * reattached on each open.
     */
    @OnClick({R.id.config_gateway_select_img, R.id.config_gateway_save_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.config_gateway_select_img://选择区域
                if (dialog == null) {
                    dialog = new NormalDialog(this);
                }
                dialog.setOnButtonItemListener(this);
                dialog.setOnCancelListener(this);
                dialog.showConfigBoxAreaDialog();
                break;
            case R.id.config_gateway_save_btn://保存
                String name = configGatewayNameEdt.getText().toString().trim();
                String address = configGatewayAreaEdt.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces is rejected.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address)) {
                    Commonutils.showToast(ModifyGateawyNameActivity.this, "输入不能为空哦亲");
                    return;
                }
                nickName = name + "-" + address;
                Log.d("ModifyGateawyNameActivi", "nickName--" + nickName);
                if (isAddGateawy) {
                    showCircleProgressDialog();
                    // Starts the retry loop; the wait dialog stays up until login, failure, or
                    // cancel.
                    handler.post(runnable);
                } else {
                    try {
                        // Edit mode: on success it returns code 235 with the new nickname in
                        // "gateawyname". On failure it finishes without setting a result.
                        ConnectionManager.setFriendNickName(rosterEntry, nickName);
                        Commonutils.showToast(this, "修改成功");
                        Intent intent = new Intent();
                        intent.putExtra("gateawyname", nickName);
                        setResult(235, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Commonutils.showToast(this, "修改失败");
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }


    /**
     * Reached from the exhausted retry loop, from a failed addUser, and from a confirmed abandon.
     * It dismisses the wait dialog, stops retries, opens the failure screen, unbinds in the
     * background, and clears the appointed gateway.
     */
    private void startConfigFailActivity() {
        if (waitdialog != null) {
            waitdialog.dismiss();
        }
        handler.removeCallbacks(runnable);
        Commonutils.runOnuiThread(new Runnable() {
            @Override
            public void run() {
                // 网关配置失败
                startActivity(new Intent(ModifyGateawyNameActivity.this, BoxAddFailActivity.class));
                finish();
            }
        });
        // The unbind runs off the UI thread, using the stored username and the serial taken from
        // rosterEntry.
        Commonutils.runInThread(new Runnable() {
            @Override
            public void run() {
                // 解绑
                Commonutils.unbindSmart(SPUtils.getString(Smart360Application.getInstance(), "username"), Commonutils.getGateawySN(rosterEntry), Smart360Application.getInstance());
            }
        });

        // 重置当前控制的网关
        SPUtils.put(Smart360Application.getInstance(), "appoint_gateawy_jid", "");
        Commonutils.showToast(Smart360Application.getInstance(), "设备绑定失败");
    }

    /**
     * Builds a new dialog on every call and replaces the reference. Cancelling it asks for
     * confirmation with needWait true, so answering "取消" shows the wait dialog again. Retries keep
     * running while the confirmation is open.
     */
    private void showCircleProgressDialog() {
        waitdialog = new NormalDialog(ModifyGateawyNameActivity.this);
        waitdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                notSave(true);
            }
        });
        waitdialog.showCircleProgressDialog("正在绑定网关，请稍等...");
    }


    @Override
    public void onButtonItemClick(String selectValue) {
        if (selectValue != null) {
            if ("自定义".equals(selectValue)) {
                configGatewayAreaEdt.setText("");
            } else {
                configGatewayAreaEdt.setText(selectValue);
            }
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @OnClick(R.id.exit)
    public void onClick() {
        notSave(false);
    }

    @Override
    public void onBackPressed() {
        notSave(false);
    }

    /**
     * In add mode a back press, exit, or wait-dialog cancel needs confirmation. Confirming runs
     * the failure path, which unbinds. In edit mode it just finishes with nothing saved.
     */
    private void notSave(final boolean needWait) {
        if (isAddGateawy) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    ModifyGateawyNameActivity.this);
            builder.setTitle("未完成绑定");
            builder.setMessage("就差一步完成绑定了,确定要放弃吗");
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            dialog.dismiss();
                            startConfigFailActivity();

                        }
                    });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (needWait) {
                                showCircleProgressDialog();
                            }
                        }
                    });
            builder.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both the retry runnable and any pending 10 s bind, so leaving the screen before
        // the bind fires means the bind never happens.
        handler.removeCallbacksAndMessages(null);
        eventBus.unregister(this);
    }
}
