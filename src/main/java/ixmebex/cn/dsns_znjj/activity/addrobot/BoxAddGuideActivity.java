/*
 * Shows a guide for one of two robot network setup modes and forwards to the matching setup
 * screen. configType from the intent, 2 by default, picks the guide images and a video link, and
 * the switch button toggles it and redraws. Next opens BoxAddActivity, passing the current network
 * type, for mode 1, or BoxAddWithApHotActivity for mode 2. A mode hint stays visible until it is
 * tapped once, which stores a flag in SPUtils.
 */
package ixmebex.cn.dsns_znjj.activity.addrobot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

public class BoxAddGuideActivity extends SmartBaseActivity {

    /**
     * Top margins in pixels for a 1280-pixel-tall reference screen, scaled by heightScaleType in
     * setupView.
     */
    private int marginTopIconPx = 90;
    private int marginTopTextPx = 70;
    private int marginTopVideoPx = 35;
    private int marginTopNextPx = 60;

    private float heightScaleType;
    private Button nextBtn, cancelBtn;
    private ImageView guideIv, guideVideoIv, guideTextIv;

    /**
     * Set for each mode by changeViewWithType; stays empty for a configType other than 1 or 2.
     */
    private String mVideoUrl = "";

    private static final String TAG = "BoxAddGuideActivity";
    private int configType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assi_activity_box_add_guide);
        getIntentData();
        setupView();
        addListeners();
        initVis();
    }

    private void initVis() {
        // Shown while the flag is false; tapping the hint sets it, so it appears only until it is
        // first tapped.
        if (!SPUtils.getBoolean(this, "MODE_QIE_HUAN")) {
            //提示模式切换tv
            View stview = findViewById(R.id.mode_qie_huan);
            stview.setVisibility(View.VISIBLE);
            stview.setOnClickListener(this);
        }
    }

    private void getIntentData() {
        // A missing extra gives 2.
        configType = getIntent().getIntExtra("EXTRA_KEY_BOX_CONFIG_TYPE", 2);
    }

    private void addListeners() {
        cancelBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        findViewById(R.id.box_add_guide_switch_btn).setOnClickListener(this);
    }

    /**
     * 初始化基础信息
     */
    private void setupView() {

        // Ratio of the screen height to 1280, e.g. 1920 px gives 1.5 and an icon margin of 90 ×
        // 1.5 = 135; 720 px gives 0.5625, and 50.625 truncates to 50.
        heightScaleType = (float) (getScreenHeightPx() * 1.0 / 1280.0);

        guideIv = (ImageView) findViewById(R.id.box_add_guide_iv);
        guideTextIv = (ImageView) findViewById(R.id.box_add_guide_text_iv);
        nextBtn = (Button) findViewById(R.id.box_add_guide_next_btn);
        cancelBtn = (Button) findViewById(R.id.box_add_guide_cancel_btn);

        // The casts require these views to sit inside LinearLayouts.
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) guideIv.getLayoutParams();
        iconParams.topMargin = (int) (heightScaleType * marginTopIconPx);
        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) guideTextIv.getLayoutParams();
        textParams.topMargin = (int) (heightScaleType * marginTopTextPx);
        LinearLayout.LayoutParams nextParams = (LinearLayout.LayoutParams) nextBtn.getLayoutParams();
        nextParams.topMargin = (int) (heightScaleType * marginTopNextPx);

        changeViewWithType();
    }

    private void changeViewWithType() {
        // For any other value, the images from the layout stay as they are.
        if (configType == 2) {
            guideIv.setImageResource(R.drawable.ap_img);
            guideTextIv.setImageResource(R.drawable.ap_caption);
            mVideoUrl = "http://v.youku.com/v_show/id_XMTQ0ODk3ODM2OA==.html";
        } else if (configType == 1) {
            guideIv.setImageResource(R.drawable.smartlink_img);
            guideTextIv.setImageResource(R.drawable.smartlink_caption);
            mVideoUrl = "http://v.youku.com/v_show/id_XMTQ0ODk3MjI1Mg==.html";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mode_qie_huan:{
                v.setVisibility(View.GONE);

                SPUtils.put(this, "MODE_QIE_HUAN", true);
                break;
            }
            case R.id.box_add_guide_next_btn: {
                //跳转页面
                Intent intent = null;
                if (configType == 1) {
                    intent = new Intent();
                    intent.setClass(context, BoxAddActivity.class);
                    Bundle bundle = new Bundle();
                    // BoxAddActivity shows the SSID form only when this type is 1.
                    int netType = Commonutils.getNetworkType(context);
                    bundle.putInt("KEY_NETWORK_TYPE", netType);
                    intent.putExtra("KEY_BUNDLE", bundle);
                } else if (configType == 2) {
                    intent = new Intent();
                    intent.setClass(context, BoxAddWithApHotActivity.class);
                }
                // The intent is null for a configType other than 1 or 2, so Next then does
                // nothing.
                if (intent != null) {
                    startActivity(intent);
                    finish();
                }
                break;
            }
            case R.id.box_add_guide_cancel_btn: {
                finish();
                break;
            }
            case R.id.box_add_guide_switch_btn: {
                // Any value other than 2 switches to 2, so the two modes alternate from either
                // start.
                if (configType == 2) {
                    configType = 1;
                } else {
                    configType = 2;
                }
                changeViewWithType();
                break;
            }
        }
    }
}
