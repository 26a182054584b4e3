/*
 * Shows the cat-eye devices bound to the account and is the entry point for adding one. onCreate
 * registers with EventBus, binds the list to an adapter that starts with no data, and asks the
 * shared catEyeUtils for the device list. The list arrives as a CatEyeDerviceBean event on the
 * main thread and is handed to the adapter. onRestart asks again, so the list is refreshed on
 * return. The add icon and the empty view open the pairing screen only while Wi-Fi is connected.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.OnlinesDerviceAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.CatEyeDerviceBean;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.cat.CatEyeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 猫眼页面
 */

public class CatEyesActivity extends BaseActivity {

    @BindView(R.id.lv_eyes_infos)
    ListView lvEyesInfos;
    private EventBus eventBus;
    private CatEyeUtils catEyeUtils;
    private OnlinesDerviceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_eyes);
        ButterKnife.bind(this);
        eventBus = EventBus.getDefault();
        // Registration comes before the request below, so a list posted back through EventBus
        // finds this subscriber; onDestroy undoes it.
        eventBus.register(this);
        catEyeUtils = Smart360Application.catEyeUtils;
        catEyeUtils.getDerviceList();

        lvEyesInfos.setEmptyView(find(R.id.empty_view));
        // The adapter starts with null data and is filled only by onMessage.
        adapter = new OnlinesDerviceAdapter(null, this, catEyeUtils);
        lvEyesInfos.setAdapter(adapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Asks again when the screen comes back into view, so a device paired on
        // CatEyesMateActivity shows up without recreating the activity.
        catEyeUtils.getDerviceList();
    }

    @OnClick({R.id.iv_buck, R.id.iv_add, R.id.empty_view})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_buck:
                finish();
                break;
            case R.id.iv_add:
            // The empty view shares the add path, so tapping the blank list also starts pairing.
            case R.id.empty_view:
                ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Only the Wi-Fi network type is checked; a mobile data connection still gets the
                // toast.
                boolean isWifi = wifi.isConnected();
                if (isWifi) {
                    Intent intent = new Intent(CatEyesActivity.this, CatEyesMateActivity.class);
                    startActivity(intent);
                } else {
                    Commonutils.showToast(CatEyesActivity.this, "请先将手机连接wifi");
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)    //在ui线程执行
    public void onMessage(CatEyeDerviceBean catEyeDerviceBean) {

        // A null or empty list only adds a toast; the bean still goes to the adapter so the list
        // and its empty view are updated.
        if (catEyeDerviceBean.getBdylist() == null || catEyeDerviceBean.getBdylist().size() == 0) {
            Commonutils.showToast(CatEyesActivity.this, "亲,您还未绑定设备~");
        }
        adapter.setData(catEyeDerviceBean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
