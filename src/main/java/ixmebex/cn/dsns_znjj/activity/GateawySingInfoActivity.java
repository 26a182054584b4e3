/*
 * Shows one gateway's detail page and offers four actions on it: rename, share, manage users and
 * unbind. It displays the gateway's name, a serial taken from its roster address, and its version
 * once that is reported. The online state is read once, in onCreate, into friendStatus, and that
 * value gates the three detail buttons. For an online gateway the page requests the manager list,
 * and three seconds later it calls gateawayManualUpgrade if the gateway is still online. EventBus
 * replies fill gatewayadmin, which controls user management and the unbind confirmation, and
 * reveal the version row.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.GatyeawyManagerBack;
import ixmebex.cn.dsns_znjj.bean.GayteawyUpdate;
import ixmebex.cn.dsns_znjj.dao.SqliteDao;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.roster.RosterEntry;

public class GateawySingInfoActivity extends BaseActivity {
    /**
     * Display name from the launching intent, passed on unchanged to the rename and sharing
     * screens.
     */
    private String rosterEntryName;

    /**
     * Roster address of the gateway from the intent; deleteGateawy compares its part before "/"
     * with the selected gateway.
     */
    private String rosterEntry = "";
    @BindView(R.id.gateawy_info_detail_name_txv)
    TextView gateawyInfoDetailNameTxv;
    @BindView(R.id.gateawy_info_detail_SN_txv)
    TextView gateawyInfoDetailSNTxv;
    @BindView(R.id.gateawy_info_detail_version_tv)
    TextView gateawyInfoDetailVersionTv;
    @BindView(R.id.ll_gateawy_info_detail_version)
    RelativeLayout llGateawyInfoDetailVersion;
    @BindView(R.id.btn_delete_gateawy)
    Button btnDeleteGateawy;
    /**
     * Snapshot taken once in onCreate and never refreshed, so later clicks use the state from when
     * the page opened.
     */
    private ConnectionManager.friendState friendStatus;
    private EventBus eventBus;
    /**
     * Admin list text from GatyeawyManagerBack; it stays "" until that reply arrives, and
     * contains(userPhone) on it drives both admin checks.
     */
    private String gatewayadmin = "";
    /**
     * Account read from SPUtils "username" and matched against gatewayadmin as a substring.
     */
    public String userPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateawy_sing_info);
        ButterKnife.bind(this);
        rosterEntryName = getIntent().getStringExtra("rosterEntryName");
        rosterEntry = getIntent().getStringExtra("rosterEntry");
        // The delayed task reads the state again instead of using friendStatus, so it acts on
        // whether the gateway is online three seconds later.
        Commonutils.getHandler().postDelayed(() -> {
            ConnectionManager.friendState friendStatus_temp = ConnectionManager.friendStatusThreeTypes(rosterEntry);
            if (ConnectionManager.friendState.isOnline.equals(friendStatus_temp)) {
                AddFunctionUtils.gateawayManualUpgrade(rosterEntry);
            }
        }, 3000);
        friendStatus = ConnectionManager.friendStatusThreeTypes(rosterEntry);
        showTips();
        userPhone = SPUtils.getString(this, "username");
        initView();
        // Unregistered in onDestroy; both @Subscribe handlers below run on the main thread.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        // The manager request goes out only for gateways reported online, once this page listens.
        if (ConnectionManager.friendState.isOnline.equals(friendStatus)) {
            AddFunctionUtils.gateGATEWAYManager(rosterEntry);
        }
    }


    /**
     * Only the offline and unbound states produce a toast; an online gateway shows nothing.
     */
    private void showTips() {
        if (ConnectionManager.friendState.unonline.equals(friendStatus)) {
            Commonutils.showToast(this, "当前设备不在线,请检查后重试");
        } else if (ConnectionManager.friendState.nofriend.equals(friendStatus)) {
            Commonutils.showToast(this, "该帐号已被管理员解绑,请重新配置");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    private void initView() {
        GateawySingInfoActivity.this.setVisibility(View.VISIBLE);
        initTitle("设 备 详 情");
        gateawyInfoDetailNameTxv.setText(StringEscapeUtils.unescapeHtml3(rosterEntryName));
        String CRC16Gateawy_temp = Commonutils.getGateawySN(rosterEntry);//获取网关SN

        gateawyInfoDetailSNTxv.setText(CRC16Gateawy_temp);
        // This is a plain listener rather than part of @OnClick, so unbinding skips the
        // friendStatus gate and is offered even when offline.
        btnDeleteGateawy.setOnClickListener(onClickListener);
    }

    @OnClick({R.id.gateawy_info_detail_name_btn, R.id.gateawy_info_detail_QRCode_btn
            , R.id.gateawy_info_detail_users_btn})
    public void onClick(View view) {


        // Offline or unbound refuses all three buttons; any other state reaches the switch.
        if (ConnectionManager.friendState.unonline.equals(friendStatus)) {
            Commonutils.showToast(this, "当前设备不在线,请检查后重试");
            return;
        } else if (ConnectionManager.friendState.nofriend.equals(friendStatus)) {
            Commonutils.showToast(this, "该帐号已被管理员解绑,请重新配置");
            return;
        } else {
            switch (view.getId()) {
                case R.id.gateawy_info_detail_name_btn:
                    Intent intent = new Intent(this, ModifyGatewayNameActivity.class);
                    intent.putExtra("rosterEntryName", rosterEntryName);
                    intent.putExtra("rosterEntry", rosterEntry);
                    // Request code 234 pairs with result code 235 in onActivityResult.
                    startActivityForResult(intent, 234);
                    break;
                case R.id.gateawy_info_detail_QRCode_btn:

                    // Sharing is refused when the stored "unbind_gateawy_jid" equals this full
                    // roster address.
                    if (SPUtils.getString(Smart360Application.getInstance(), "unbind_gateawy_jid").equals(rosterEntry)) {
                        Commonutils.showToast(Smart360Application.getInstance(), "检测到您与当前网关未绑定,请立即检查");
                        return;
                    }
                    Intent intenet = new Intent(this, GatewaySharingActivity.class);
                    intenet.putExtra("rosterEntry", rosterEntry);
                    intenet.putExtra("rosterEntryName", rosterEntryName);
                    startActivity(intenet);
                    break;
                case R.id.gateawy_info_detail_users_btn:
                    // Until the manager reply arrives, gatewayadmin is "", so a non-empty
                    // userPhone is refused here.
                    if (!gatewayadmin.contains(userPhone)) {
                        Commonutils.showToast(this, "对不起,只有此网关管理员才可以进行此操作");
                        return;
                    }
                    Commonutils.showToast(this, "数据获取中,请稍候");
                    Intent intent_manager = new Intent(this, GatewayUserManagerActivity.class);
                    intent_manager.putExtra("rosterEntry", rosterEntry);
                    intent_manager.putExtra("gatewayadmin", gatewayadmin);
                    startActivity(intent_manager);
                    break;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying code 235 updates the label, and the name is set as returned,
        // without the HTML unescape used in initView.
        if (requestCode == 234 && resultCode == 235) {
            if (data != null) {
                String gateawyname = data.getStringExtra("gateawyname");
                gateawyInfoDetailNameTxv.setText(gateawyname);
            }
        }
    }

    /**
     * Admins get a confirmation dialog warning that all accounts will be cleared; everyone else
     * unbinds at once with no prompt.
     */
    final View.OnClickListener onClickListener = (view) -> {
        if (gatewayadmin.contains(userPhone)) {
            getAlertDialog(this, "管理员账户解绑后\n此网关下所有账户将会清除\n确定要继续吗");
        } else {
            deleteGateawy();
        }
    };

    /**
     * Not cancelable, so only the two buttons close it; confirming runs deleteGateawy before
     * dismissing.
     */
    public void getAlertDialog(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("检测到您是管理员账户");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", (dialog, which) -> {
            deleteGateawy();
            dialog.dismiss();
        });

        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(GatyeawyManagerBack gatyeawyManagerBack) {
        // Each reply replaces the previous admin list.
        gatewayadmin = gatyeawyManagerBack.getGATEWAYADMIN();
        Log.d("GateawySingInfoActivity", "GateawySingInfoActivity---" + gatewayadmin);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(GayteawyUpdate gayteawyUpdate) {
        // The version shows as GATEWAYVER and PROTOCOLVER joined by "-"; for example "2.1" and "5"
        // display as "2.1-5".
        llGateawyInfoDetailVersion.setVisibility(View.VISIBLE);
        gateawyInfoDetailVersionTv.setText(gayteawyUpdate.getGATEWAYVER() + "-" + gayteawyUpdate.getPROTOCOLVER());
    }

    /**
     * The unbind command is sent first, then the roster entry is removed, and removeUser's result
     * decides success or failure.
     */
    public void deleteGateawy() {

        // 向网管发送解绑指令
        AddFunctionUtils.deleteGatewayFriend(userPhone, rosterEntry);
        boolean isFinish = ConnectionManager.removeUser(rosterEntry);
        if (isFinish) {
            Commonutils.showToast(GateawySingInfoActivity.this, "设备解绑成功");
            // Compares addresses without their resource, so "gw@host/a" and "gw@host/b" both
            // reduce to "gw@host" and match.
            if ((rosterEntry.split("/")[0]).equals(SPUtils.getString(GateawySingInfoActivity.this, "gateawy_sel_jid").split("/")[0])) {
                // Local data and IS_SEND_SUPPORT_VIEW are reset only when the removed gateway was
                // the selected one.
                SqliteDao.clearAllData(true);
                SPUtils.put(GateawySingInfoActivity.this, "IS_SEND_SUPPORT_VIEW", false);
                List<RosterEntry> list = ConnectionManager.getAllEntries();
                // The first remaining roster entry becomes the selection, and the cat-eye session
                // is logged out and then logged in for it; with none left, the selection becomes
                // "" after logout.
                if (list.size() != 0) {
                    SPUtils.put(GateawySingInfoActivity.this, "gateawy_sel_jid", list.get(0).getUser());
                    Smart360Application.catEyeUtils.logout();
                    Smart360Application.catEyeUtils.loginCatEye(Smart360Application.getInstance(), list.get(0).getUser());
                } else {
                    SPUtils.put(GateawySingInfoActivity.this, "gateawy_sel_jid", "");
                    Smart360Application.catEyeUtils.logout();
                }

            }
            // The page closes only on success.
            finish();
        } else {
            Commonutils.showToast(GateawySingInfoActivity.this, "设备解绑失败");
            try {
                // On failure the entry is added back through addUser with an empty second
                // argument; exceptions are only printed.
                ConnectionManager.getInstance().addUser(rosterEntry, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
