/*
 * Lists the users attached to one gateway and lets any of them except the administrator be
 * removed. Requests go out through AddFunctionUtils, and the answers arrive as EventBus events on
 * the main thread. For that reason the activity registers in onCreate before the first request and
 * unregisters in onDestroy. A friends reply refills the list. A delete reply either reports
 * failure or requests the list again, so the view refreshes only through events.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.GateawyUserAdapter;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.DeleteGatewayFriendBack;
import ixmebex.cn.dsns_znjj.bean.GATEWAYFRIENDSBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GatewayUserManagerActivity extends BaseActivity {
    private String TAG = GatewayUserManagerActivity.class.getSimpleName();
    private EventBus eventBus;
    private String rosterEntry;
    private String gatewayadmin;
    @BindView(R.id.lv_gateawy_usr_frends)
    ListView lvGateawyUsrFrends;
    private GateawyUserAdapter gateawyUserAdapter;
    List<String> gateawyFriends = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateawy_user_manager);
        ButterKnife.bind(this);
        setVisibility(View.VISIBLE);
        initTitle("用户管理");
        Intent intent = getIntent();
        rosterEntry = intent.getStringExtra("rosterEntry");
        gatewayadmin = intent.getStringExtra("gatewayadmin");
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        // The adapter starts with no data; rows appear once the first friends event arrives.
        gateawyUserAdapter = new GateawyUserAdapter(null, gatewayadmin);
        lvGateawyUsrFrends.setAdapter(gateawyUserAdapter);
        gateawyUserAdapter.setOnSwipeItemClickListener(onSwipeItemClickListener);
        // The rosterEntry extra picks which gateway's friends are requested and, later, from which
        // gateway a user is deleted.
        AddFunctionUtils.gateGATEWAYFRIENDS(rosterEntry);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(GATEWAYFRIENDSBean bean) {
        // The same list object is cleared and refilled on every reply and passed to the adapter
        // again.
        gateawyFriends.clear();
        String gatewayFriends = bean.getGATEWAYFRIENDS();
        // The value is comma separated. Empty entries, such as the one an empty string yields,
        // are skipped; a null value throws.
        String[] split = gatewayFriends.split(",");
        for (String gateawyFriendName : split) {
            if (!gateawyFriendName.isEmpty()) {
                gateawyFriends.add(gateawyFriendName);
            }
        }
        Commonutils.showToast(GatewayUserManagerActivity.this, "数据加载成功");
        Log.d(TAG, "gatewayFriends:" + gateawyFriends);
        gateawyUserAdapter.setData(gateawyFriends, gatewayadmin);
    }

    GateawyUserAdapter.OnSwipeItemClickListener onSwipeItemClickListener = new GateawyUserAdapter.OnSwipeItemClickListener() {
        @Override
        public void onDeleteClickListener(String deleteUserName) {
            Log.d(TAG, "删除:----" + deleteUserName);
            // Only the part before "@" is compared, so "u1@hostA" matches an admin "u1@hostB". A
            // null gatewayadmin extra would throw here.
            String name = deleteUserName.split("@")[0];
            if (name.equals(gatewayadmin.split("@")[0])) {
                Commonutils.showToast(GatewayUserManagerActivity.this, "管理员账户请前往设备详情解绑哦亲");
            } else {
                AddFunctionUtils.deleteGatewayFriend(deleteUserName, rosterEntry);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DeleteGatewayFriendBack bean) {
        String operation = bean.getOPERATION();
        // Only the exact string "failed" counts as failure. Any other value, null included, is
        // treated as success and triggers a fresh friends request.
        if ("failed".equals(operation)) {
            Commonutils.showToast(GatewayUserManagerActivity.this, "删除用户失败");
        } else {
            Commonutils.showToast(GatewayUserManagerActivity.this, "删除用户成功");
            AddFunctionUtils.gateGATEWAYFRIENDS(rosterEntry);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the destroyed activity.
        eventBus.unregister(this);
    }
}
