/*
 * Lets the user edit a device's name and area, which are stored together as one "name-area"
 * nickname. For an existing entry, the nickname is set on the roster right away and handed back
 * with result code 235. When adding a gateway, a progress dialog opens and the runnable sends a
 * fixed message to the gateway every 5 seconds. A GateawyLogin event from EventBus stops that
 * polling, re-adds the roster entry after 4 seconds, and 2 seconds later stores the gateway as
 * selected and finishes. Every delay runs on one main-looper handler, and onDestroy clears it.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxAddFailActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.GateawyLogin;
import ixmebex.cn.dsns_znjj.dao.SqliteDao;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.NormalDialog;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.packet.RosterPacket;

/**
 * <p>------<b>修改网关名称</b>------</p>
 */

public class ModifyGatewayNameActivity extends BaseActivity implements NormalDialog.onButtonItemSelectListener, DialogInterface.OnCancelListener {
    private String TAG = ModifyGatewayNameActivity.class.getSimpleName();

    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.config_gateway_name_edt)
    EditText configGatewayNameEdt;
    @BindView(R.id.config_gateway_area_edt)
    EditText configGatewayAreaEdt;
    private NormalDialog dialog;
    private EventBus eventBus;
    /**
     * The gateway id from the intent, used as the send target and the roster key; onMessage
     * declares a local RosterEntry with the same name, so there it is reached as this.rosterEntry.
     */
    private String rosterEntry;
    private String rosterEntryName;
    private boolean isAddGateawy;
    private String nickName;
    /**
     * Stays null until the save button starts binding in add mode, so onMessage ignores login
     * events that arrive before that; dismissing it does not reset it to null.
     */
    private NormalDialog waitdialog;
    // This screen's own handler, so onDestroy can drop the polling and the binding steps still
    // pending without touching jobs other screens posted.
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs from 0 to 7 and is checked by the runnable before each send.
     */
    int addgateIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_gateawy_name);
        ButterKnife.bind(this);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        rosterEntryName = getIntent().getStringExtra("rosterEntryName");
        rosterEntry = getIntent().getStringExtra("rosterEntry");
        isAddGateawy = getIntent().getBooleanExtra("isAddGateawy", false);
        initview();
        // Counts the login requests the runnable has tried to send. It starts at zero for each screen.
        addgateIndex=0;
    }

    private void initview() {
        baseTitle.setText("设备名称修改");
        try {
            // For "Gate-Kitchen" the name is "Gate" and the area is "Kitchen", and a third part
            // such as "-x" is dropped; a value with no dash has no split[1], so the catch puts the
            // whole value into both fields.
            String[] split = rosterEntryName.split("-");
            configGatewayNameEdt.setText(StringEscapeUtils.unescapeHtml3(split[0]));
            configGatewayAreaEdt.setText(StringEscapeUtils.unescapeHtml3(split[1]));
        } catch (Exception e) {
            configGatewayNameEdt.setText(StringEscapeUtils.unescapeHtml3(rosterEntryName));
            configGatewayAreaEdt.setText(StringEscapeUtils.unescapeHtml3(rosterEntryName));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(GateawyLogin gateawyLogin) {
        System.out.println("开始准备绑定啦------" + gateawyLogin.toString());
        if (waitdialog == null) {
            return;
        }
        // Stops the polling first, so no further sends go out once the gateway has answered.
        handler.removeCallbacks(runnable);
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        RosterEntry rosterEntry = connectionManager.getRoster().getEntry(connectionManager.getUserJid(this.rosterEntry));
        // A null entry means the gateway is not in the roster, so nothing is removed; an entry is
        // removed only when the subscription is not mutual ("both").
        if (rosterEntry != null && RosterPacket.ItemType.both != rosterEntry.getType()) {
            Log.d("ModifyGatewayNameActivi", "rosterEntry.getType():" + rosterEntry.getType());
            // 关系未建立成功时删除好友，延时后重新添加
            try {
                connectionManager.getRoster().removeEntry(rosterEntry);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The try covers only addUser; the inner step runs 2 seconds later, outside this try, so
        // its exceptions do not reach startConfigFailActivity.
        handler.postDelayed(() -> {
            try {
                // nickName was set in onClick before polling began, so the re-added entry carries
                // the name the user typed.
                connectionManager.addUser(this.rosterEntry, nickName);
                handler.postDelayed(() -> {
                    // The manager is the stored username plus the XMPP resource suffix, and the
                    // new gateway is recorded as the selected one.
                    AddFunctionUtils.setGateawyManager(this.rosterEntry, SPUtils.getString(Smart360Application.getInstance(), "username") + ConnectionManager.xmppJidResoure);
                    SPUtils.put(Smart360Application.getInstance(), "gateawy_sel_jid", this.rosterEntry);
                    // Any open cat-eye session is closed first, so the login that follows is for
                    // this gateway.
                    if (Smart360Application.catEyeUtils.isloging()) {
                        Smart360Application.catEyeUtils.logout();
                    }
                    Smart360Application.catEyeUtils.loginCatEye(Smart360Application.getInstance(), this.rosterEntry);
                SqliteDao.clearAllData(false);
                SPUtils.put(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW", false);
                    waitdialog.dismiss();
                    Commonutils.showToast(Smart360Application.getInstance(), "设备绑定成功");
                AddFunctionUtils.sendMessage(false);
                finish();
                }, 2000);
            } catch (Exception e) {
                e.printStackTrace();
                startConfigFailActivity();
            }
        }, 4000);
    }

    @OnClick({R.id.config_gateway_save_btn, R.id.config_gateway_select_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.config_gateway_save_btn:
                AddFunctionUtils.closeSoft(this);
                String name = configGatewayNameEdt.getText().toString().trim();
                String address = configGatewayAreaEdt.getText().toString().trim();
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(address)) {
                    // "Gate" and "Kitchen" become "Gate-Kitchen", the form initview splits apart
                    // again when the screen reopens.
                    nickName = name + "-" + address;
                    Log.d(TAG, "nickName--" + nickName);
                    if (isAddGateawy) {
                        showCircleProgressDialog();
                        // Posted with no delay, so the first send happens at once and the runnable
                        // schedules the rest itself.
                        handler.post(runnable);
                    } else {
                        try {
                            // Edit path: nothing waits on a reply; the caller receives code 235
                            // and the new nickname under "gateawyname".
                            ConnectionManager.getInstance().setFriendNickName(rosterEntry, nickName);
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
                } else {
                    Commonutils.showToast(this, "输入不能为空哦亲");
                }
                break;
            case R.id.config_gateway_select_img:
                // Created once and reused, so each click only rebinds the listeners and shows the
                // area picker again.
                if (dialog == null) {
                    dialog = new NormalDialog(this);
                }
                dialog.setOnButtonItemListener(this);
                dialog.setOnCancelListener(this);
                dialog.showConfigBoxAreaDialog();
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    // 每5秒向网关发送一次请求，最多7次，仍未收到登录消息则判定绑定失败
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Sends go out at 0, 5, 10 … 30 seconds while the count is 0 to 6, which is seven
            // sends; the run at 35 seconds sees 7 and fails the binding. The increment is in
            // finally, so a send that throws still uses up one attempt.
            if (addgateIndex<7) {
                try {
                    ConnectionManager.getInstance().send("{\"PID\":0x37}", rosterEntry);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    addgateIndex++;
                }
               handler.postDelayed(this, 5*1000);
            }else {
                handler.removeCallbacks(this);
                startConfigFailActivity();
            }
        }
    };

    /**
     * Reached from the final polling run, from an exception thrown by addUser, and from the
     * confirmed give-up dialog. It stops polling, clears "appoint_gateawy_jid" and opens the
     * failure screen.
     */
    private void startConfigFailActivity() {
        if (waitdialog!=null) {
            waitdialog.dismiss();
        }
        handler.removeCallbacks(runnable);
        Commonutils.runOnuiThread(()->{
            startActivity(new Intent(this, BoxAddFailActivity.class));
            finish();
        });
        SPUtils.put(Smart360Application.getInstance(), "appoint_gateawy_jid", "");
        Commonutils.showToast(Smart360Application.getInstance(), "设备绑定失败");
    }

    private void showCircleProgressDialog() {
        waitdialog = new NormalDialog(this);
        // Cancelling the progress dialog does not stop the polling; it only asks through
        // notSave(true) whether to give up.
        waitdialog.setOnCancelListener(dialogInterface -> {
            notSave(true);
        });
        waitdialog.showCircleProgressDialog("正在绑定网关，请稍等...");
    }

    @Override
    public void onButtonItemClick(String selectValue) {
        if (selectValue != null) {
            // "自定义" empties the area field so the user can type an area; any other choice is
            // copied into the field as it is.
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


    @OnClick(R.id.base_back)
    public void onClick() {
        notSave(false);
    }

    @Override
    public void onBackPressed() {
        notSave(false);
    }

    /**
     * In add mode, a confirmation dialog is shown first; "确定" fails the binding, and "取消" opens a
     * new progress dialog only when needWait is set, because that dialog was the one cancelled.
     * Outside add mode, the screen closes with no result.
     */
    private void notSave(boolean needWait) {
        if (isAddGateawy) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("未完成绑定");
            builder.setMessage("就差一步完成绑定了,确定要放弃吗");
            builder.setPositiveButton("确定", (dialogInterface, which) -> {
                dialogInterface.dismiss();
                startConfigFailActivity();
            });
            builder.setNegativeButton("取消", (dialogInterface, which) -> {
                dialogInterface.dismiss();
                if (needWait) {
                    showCircleProgressDialog();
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
        // Removes every pending callback on this handler, including the nested binding steps, so
        // none of them runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        eventBus.unregister(this);
    }
}
