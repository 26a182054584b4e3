/*
 * Shows and manages the friends of one gateway. onCreate reads the roster entry and admin account
 * from the intent, registers on EventBus and attaches an empty adapter. A GATEWAYFRIENDSBean event
 * fills the list. A swipe delete sends a removal request, and a DeleteGatewayFriendBack event
 * reports the result, which on success asks for the list again. onDestroy unregisters from the
 * bus.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.adapter.GateawyUserAdapter;
import ixmebex.cn.dsns_znjj.bean.DeleteGatewayFriendBack;
import ixmebex.cn.dsns_znjj.bean.GATEWAYFRIENDSBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GateawyUserManagerActivity extends BaseActivity {

    @InjectView(R.id.lv_gateawy_usr_frends)
    ListView lvGateawyUsrFrends;
    private EventBus eventBus;
    List<String> gateawyFriends = new ArrayList<>();
    private GateawyUserAdapter gateawyUserAdapter;
    GateawyUserAdapter.OnSwipeItemClickListener onSwipeItemClickListener = new GateawyUserAdapter.OnSwipeItemClickListener() {
        @Override
        public void onDeleteClickListener(String deleteUserName) {
            // 删除用户，按"@"前的账户部分判断是否为管理员
            Log.d("GateawyUserManagerActiv", "删除:----" + deleteUserName);
            // For "alice@gw" against admin "alice@srv", both parts are "alice", so only the toast
            // shows and no delete request is sent.
            if (deleteUserName.split("@")[0].equals(gatewayadmin.split("@")[0])) {
                Commonutils.showToast(GateawyUserManagerActivity.this, "管理员账户请前往设备详情解绑哦亲");
            } else {
                // The request targets the gateway by the roster entry from the intent. Nothing
                // here refreshes the list; the DeleteGatewayFriendBack subscriber handles that.
                AddFunctionUtils.deleteGatewayFriend(deleteUserName, rosterEntry);
            }
        }
    };
    /**
     * Roster entry from the intent, used as the target of both delete and reload requests.
     */
    private String rosterEntry;
    /**
     * Admin account from the intent, used to block deleting the admin and passed to the adapter
     * with the data.
     */
    private String gatewayadmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateawy_user_manager);
        ButterKnife.inject(this);
        setVisibility(View.VISIBLE);
        initTitle("用户管理");

        Intent intent = getIntent();
        rosterEntry = intent.getStringExtra("rosterEntry");
        gatewayadmin = intent.getStringExtra("gatewayadmin");
        eventBus = EventBus.getDefault();
        // Registering enables both onMessage subscribers; the matching unregister in onDestroy
        // must stay.
        eventBus.register(this);
        // The adapter starts with no data, so rows appear only after a GATEWAYFRIENDSBean event
        // delivers the list.
        gateawyUserAdapter = new GateawyUserAdapter(null, gatewayadmin);
        lvGateawyUsrFrends.setAdapter(gateawyUserAdapter);
        gateawyUserAdapter.setOnSwipeItemClickListener(onSwipeItemClickListener);
    }

    /**
     * EventBus加载数据
     *
     * @param gatewayfriendsBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(GATEWAYFRIENDSBean gatewayfriendsBean) {
        // Clearing first makes each event replace the list rather than append to it, so a reload
        // after a delete does not duplicate names.
        gateawyFriends.clear();
        String friends = gatewayfriendsBean.getGATEWAYFRIENDS();
        // "a,b," gives [a, b] because trailing empty parts are dropped; the one empty entry that
        // an empty string gives is skipped.
        String[] split = friends.split(",");
        for (String gateawyFriendName : split) {
            if (!gateawyFriendName.isEmpty()) {
                gateawyFriends.add(gateawyFriendName);
            }
        }
        // 数据加载完成
        Commonutils.showToast(this, "数据加载成功");
        Log.d("GateawyUserManagerActiv", "gateawyFriends:" + gateawyFriends);
        // Hands the rebuilt list and the admin account to the adapter together.
        gateawyUserAdapter.setData(gateawyFriends, gatewayadmin);
    }

    /**
     * EventBus接收删除结果
     *
     * @param deleteGateawyFrendBack
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DeleteGatewayFriendBack deleteGateawyFrendBack) {
        String operation = deleteGateawyFrendBack.getOPERATION();
        // Any other value, including null, is treated as success.
        if ("failed".equals(operation)) {
            Commonutils.showToast(this, "删除用户失败");
        } else {
            // 删除成功，重新获取数据刷新展示
            Commonutils.showToast(this, "删除用户成功");
            // Asks for the friend list again; the screen changes only when a new
            // GATEWAYFRIENDSBean event arrives.
            AddFunctionUtils.gateGATEWAYFRIENDS(rosterEntry);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the bus from delivering events to the destroyed activity.
        eventBus.unregister(this);
    }
}
