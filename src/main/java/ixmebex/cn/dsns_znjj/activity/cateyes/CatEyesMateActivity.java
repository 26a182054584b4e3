/*
 * Walks the user through pairing a cat-eye device in steps 0 to 4. It quits at once with a toast
 * when ConnectionManager has no entries. Otherwise it fills in the current Wi-Fi SSID and shows
 * step 0. Each step sets a background from backimages and shows the Wi-Fi form (step 1) or the QR
 * image (step 3). The Next button moves forward up to step 3, and at step 1 it sends the SSID and
 * password through bindingEquipment. The QR bitmap arrives as a QrcodeBean event. Only a
 * successful BingDingBean event moves past step 3; a failed one closes the screen.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.eventbusbean.BingDingBean;
import ixmebex.cn.dsns_znjj.bean.eventbusbean.QrcodeBean;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.cat.CatEyeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 猫眼设备配对
 */
public class CatEyesMateActivity extends BaseActivity {

    @BindView(R.id.iv_cat_eyes_mate_back)
    ImageView ivCatEyesMateBack;
    @BindView(R.id.add_cateyes_wifi_name_edt)
    EditText addCateyesWifiNameEdt;
    @BindView(R.id.add_cateyes_wifi_psw_edt)
    EditText addCateyesWifiPswEdt;
    @BindView(R.id.ll_wifi_mate)
    LinearLayout llWifiMate;
    @BindView(R.id.iv_erweima)
    ImageView ivErweima;
    @BindView(R.id.btn_next)
    Button btnNext;

    private String wifiInfoSSid;
    private EventBus eventBus;
    private CatEyeUtils catEyeUtils;
    /**
     * One background per step: indices 0 to 4 match steps 0 to 4.
     */
    private int[] backimages = new int[]{R.drawable.cateyesmate1, R.drawable.cateyesmate2, R.drawable.cateyesmate3, R.drawable.cateyesmate4,R.drawable.cateyesmateok};
    /**
     * Current step. Clicks raise it up to 3; only a successful binding event takes it higher.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_eyes_mate);
        eventBus = EventBus.getDefault();
        // Registering before the host check means onDestroy's unregister matches even when the
        // screen finishes at once.
        eventBus.register(this);
        ConnectionManager.getInstance();
        if (ConnectionManager.getAllEntries().size() == 0) {
            Commonutils.showToast(Smart360Application.instance, "还未添加主机，请前往添加主机");
            finish();
        } else {
            ButterKnife.bind(this);
            initTitle("设 备 绑 定");
            catEyeUtils = CatEyeUtils.geCatEyeUtilstInstance();
            WifiManager wifiMng = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The SSID is read once here, and this value, not the text field, is what
            // bindingEquipment receives.
            wifiInfoSSid = getWifiInfoSSid(wifiMng);
            addCateyesWifiNameEdt.setText(wifiInfoSSid);

            setVisibility(View.VISIBLE);
            initView(index);

        }
    }

    private void initView(int nowindex) {
        // Values above 4, from repeated success events, show the last step, which keeps the array
        // index in range.
        if (nowindex >= 4) {
            nowindex = 4;
        }
        ivCatEyesMateBack.setImageResource(backimages[nowindex]);
        switch (nowindex) {
            case 0:
                llWifiMate.setVisibility(View.GONE);
                ivErweima.setVisibility(View.GONE);
                break;
            case 1:

                llWifiMate.setVisibility(View.VISIBLE);
                ivErweima.setVisibility(View.GONE);
                break;
            case 2:
                llWifiMate.setVisibility(View.GONE);
                ivErweima.setVisibility(View.GONE);
                break;
            case 3:
                llWifiMate.setVisibility(View.GONE);
                ivErweima.setVisibility(View.VISIBLE);
                break;
            case 4:
                llWifiMate.setVisibility(View.GONE);
                ivErweima.setVisibility(View.GONE);
                btnNext.setText("绑定成功");
                break;

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(QrcodeBean qrcodeBean) {

        Bitmap bitmap = qrcodeBean.getBitmap();
        ivErweima.setImageBitmap(bitmap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BingDingBean bingDingBean) {

        if (bingDingBean.isBindDingOk()) {

            // The only way from step 3 to the success step 4.
            index++;
            initView(index);
        } else {

            // A failed binding closes the pairing screen instead of staying on the QR step.
            finish();
        }
    }

    @OnClick(R.id.btn_next)
    public void onClick(View view) {

        // Trace: step 0 falls to default and moves to 1, which shows the form. At 1, an empty
        // password returns early and stays at 1; otherwise the request is sent and the step moves
        // to 2. At 2 it moves to 3 and the QR code shows. From 3 on, clicks only toast or, at 4,
        // finish.
        switch (index) {

            case 1:
                String wifipwd = addCateyesWifiPswEdt.getText().toString().trim();
                if (TextUtils.isEmpty(wifipwd)) {
                    Commonutils.showToast(Smart360Application.instance, "请输入wifi密码");
                    return;
                }

                catEyeUtils.bindingEquipment(wifiInfoSSid, 2, wifipwd);
                break;
            case 3:
                Commonutils.showToast(Smart360Application.instance, "正在绑定中,请等待...");
                break;

                case 4:
                    finish();
                    break;

                    default:

                        break;

        }

        // The limit stops clicks from moving past the QR step; only a successful binding event
        // does that.
        if (index<3){
            index++;
            initView(index);
        }
    }


    public String getWifiInfoSSid(WifiManager wifiMng) {

        WifiInfo info = wifiMng.getConnectionInfo();
        if (info != null) {
            String ssid = info.getSSID();
            // Android reports an SSID in double quotes when it can be decoded as UTF-8, so
            // "\"Home\"" becomes "Home". A null SSID is returned as is.
            if (ssid != null && ssid.indexOf("\"") != -1) {
                ssid = ssid.replaceAll("\"", "");
            }
            return ssid;
        } else {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
