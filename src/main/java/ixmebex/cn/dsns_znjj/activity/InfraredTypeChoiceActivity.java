/*
 * Shows a three-column grid of infrared device types for the user to choose from. Types come from
 * the local deviceTypeDao when it has rows; otherwise the SDK fetches them on a worker thread. The
 * handler drops the types needThisType excludes, stores the rest and shows them, so later visits
 * read from the database. Tapping a type opens BrandChoiceActivity, unless the current room
 * already has a device of that type.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvirio.sdk.api.YkanSDKManager;
import com.calvirio.sdk.ir.YkanIRInterface;
import com.calvirio.sdk.ir.YkanIRInterfaceImpl;
import com.calvirio.sdk.ir.model.DeviceType;
import com.calvirio.sdk.ir.model.DeviceTypeResult;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.RlInfraredTypeAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.interf.InfraredConstant;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class InfraredTypeChoiceActivity extends BaseActivity implements InfraredConstant{

    @BindView(R.id.rl_infrared_type)
    RecyclerView rlInfraredType;

    private YkanIRInterface ykanInterface;
    private ProgressDialog progressDialog;
    private static final int DEVICE_SUCCESS = 0;
    /**
     * Evaluated at construction, before onCreate. It derives the gateway serial from the stored
     * gateway selection and passes it to the SDK init.
     */
    private String deviceId = Commonutils.getGateawySN(SPUtils.getString(Smart360Application.getInstance(), "gateawy_sel_jid"));
    private RlInfraredTypeAdapter rlInfraredTypeAdapter;
    /**
     * Holds the app's own DeviceType bean, not the SDK class imported above. The click listener
     * indexes into it with adapter positions, so it must match what the adapter shows.
     */
    private List<ixmebex.cn.dsns_znjj.bean.brandchoicetypebean.DeviceType> rsType = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infrared_type_choice);
        ButterKnife.bind(this);
        Smart360Application.getInstance().brandactivityList.add(this);
        initTitle("选择遥控器类型");
        setVisibility(View.VISIBLE);

        // The SDK must be initialised before the interface object is created and before initData
        // can call getDeviceType.
        YkanSDKManager.init(this, "YOUR_YKAN_APP_ID", deviceId);
        YkanSDKManager.getInstance().setLogger(true);
        ykanInterface = new YkanIRInterfaceImpl();

        rlInfraredType.setLayoutManager(new GridLayoutManager(this, 3));
        rlInfraredTypeAdapter = new RlInfraredTypeAdapter(this);
        rlInfraredType.setAdapter(rlInfraredTypeAdapter);
        rlInfraredType.setItemAnimator(new DefaultItemAnimator());
        rlInfraredTypeAdapter.setOnInfraredItemClickListener(onInfraredItemClickListener);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中,请稍候...");
        progressDialog.setCanceledOnTouchOutside(false);
        initData();

    }

    /**
     * Returns true for device types that are left out of the list.
     */
    private boolean needThisType(String name) {

        boolean tage = false;
        if ("DVD播放机".equals(name) || "风扇".equals(name) || "智能灯泡".equals(name) || "音响".equals(name) || "扫地机".equals(name)|| "空气净化器".equals(name)|| "照相机".equals(name)) {
            tage = true;
        }
        return tage;

    }

    /**
     * index is the adapter position, which lines up with rsType because the adapter receives that
     * same list.
     */
    RlInfraredTypeAdapter.OnInfraredItemClickListener onInfraredItemClickListener = (index) -> {

        ixmebex.cn.dsns_znjj.bean.brandchoicetypebean.DeviceType deviceType = rsType.get(index);
        Integer type = deviceType.getTid();
        // A non-null result means the room stored under IRROOMID already has a device of this tid,
        // so navigation is blocked.
        IRDevicesBean irDevicesBean = Commonutils.getIRCount(type, SPUtils.getInt(Smart360Application.instance, "IRROOMID"));
        if (irDevicesBean != null) {
            Commonutils.showToast(Smart360Application.instance, "该房间已添加该类型设备,请勿重复添加");
        } else {
            Intent intent = new Intent(this, BrandChoiceActivity.class);
            intent.putExtra("deviceType", deviceType);
            startActivity(intent);
        }
    };

    /**
     * 初始化遥控默认类型
     */
    private void initData() {

        // Cache-first: rows saved by an earlier fetch are shown directly. The network is used only
        // when the table is empty.
        rsType.clear();
        rsType.addAll(Smart360Application.deviceTypeDao.queryBuilder().list());
        if (rsType.size() > 0) {
            rlInfraredTypeAdapter.setData(rsType);
        } else {
            progressDialog.show();
            Commonutils.runInThread(() -> {

                // A blocking call; the result is posted even when null, and the handler decides
                // whether it counts as failure.
                DeviceTypeResult deviceResult = ykanInterface.getDeviceType();
                Message message = handler.obtainMessage();
                message.what = DEVICE_SUCCESS;
                message.obj = deviceResult;
                handler.sendMessage(message);

            });
        }
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case DEVICE_SUCCESS:
                    DeviceTypeResult deviceResult = (DeviceTypeResult) msg.obj;
                    // On failure the progress dialog is closed before finish, so it does not
                    // outlive the activity.
                    if (deviceResult == null || deviceResult.getRs() == null) {
                        Commonutils.showToast(InfraredTypeChoiceActivity.this, "数据获取失败,请稍后重试");
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        finish();
                    } else {
                        List<DeviceType> rs = new ArrayList<>();
                        System.out.println("====deviceResult=====" + deviceResult.getRs());
                        System.out.println("=====rs====" + rs);
                        if (deviceResult.getRs() != null) {
                            rs.addAll(deviceResult.getRs());
                        }
                        rsType.clear();
                        for (DeviceType r : rs) {

                            // Converts each SDK entry into the app's bean, with an Integer tid and
                            // a name, so it can be stored through the DAO and passed as an intent
                            // extra.
                            ixmebex.cn.dsns_znjj.bean.brandchoicetypebean.DeviceType deviceType = new ixmebex.cn.dsns_znjj.bean.brandchoicetypebean.DeviceType(Integer.valueOf(r.getTid()), r.getName());
                            String name = deviceType.getName();
                            // Only types that are not excluded are shown and inserted, so the
                            // cached table keeps them out on later visits too.
                            if (!needThisType(name)) {
                                rsType.add(deviceType);
                                Smart360Application.deviceTypeDao.insert(deviceType);
                            }

                        }
                        rlInfraredTypeAdapter.setData(rsType);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    break;
            }
        }

    };

}
