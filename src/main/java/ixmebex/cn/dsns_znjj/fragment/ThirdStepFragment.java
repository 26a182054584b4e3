/*
 * Shows the guide page for device network setup inside RobotDistributionNetworkActivity, which
 * must be its host because every button that reaches the activity casts to it. configType selects
 * the mode: 1 shows smart-link images and 2 shows AP images. The switch button flips the mode,
 * swaps the input fragment in R.id.one_step and refreshes the images. The next button passes the
 * work to the step fragment for the current mode. Cancel finishes the activity, and top margins
 * are scaled to the screen height.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.RobotDistributionNetworkActivity;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.CustomDialog;

public class ThirdStepFragment extends Fragment implements View.OnClickListener {
    private View view;
    private Activity mContext;
    private Button nextBtn;
    private Button cancelBtn;
    /**
     * These margins are pixel values for a reference screen 1280 px tall, and setupView scales
     * them by heightScaleType.
     */
    private int marginTopIconPx = 90;
    private int marginTopTextPx = 70;
    private int marginTopNextPx = 60;
    private float heightScaleType;
    /**
     * The value -1 marks the height as not measured yet, and getScreenHeightPx caches the result
     * here.
     */
    private int screenHeight = -1;
    private ImageView guideTextIv;
    private ImageView guideIv;
    /**
     * This value is shared by onClick, KathleenNetworkIinteraction and changeViewWithType, so all
     * three act on the same mode.
     */
    private int configType;
    private CustomDialog customDialog;
    private OneStepFragment mOneStepFragment;
    private TwoStepFragment mTwoStepFragment;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @SuppressLint("InflateParams")
	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getIntentData must run before setupView, which calls changeViewWithType with configType.
        // setupView must run before addListeners, which uses the buttons that setupView assigns.
        view = inflater.inflate(R.layout.assi_activity_box_add_guide,null);
        getIntentData();
        setupView();
        addListeners();
        return view;
    }

    private void addListeners() {
        cancelBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        view.findViewById(R.id.box_add_guide_switch_btn).setOnClickListener(this);
    }

    private void getIntentData() {
    	// Every new view starts in mode 1.
    	configType=1;
    }

    private void setupView() {
        // For example, a 1920 px tall screen gives a ratio of 1.5, so the margins become 135, 105
        // and 90 px.
        heightScaleType = (float) (getScreenHeightPx() * 1.0 / 1280);
        guideIv = (ImageView) view.findViewById(R.id.box_add_guide_iv);
        guideTextIv = (ImageView) view.findViewById(R.id.box_add_guide_text_iv);
        nextBtn = (Button) view.findViewById(R.id.box_add_guide_next_btn);
        cancelBtn = (Button)view.findViewById(R.id.box_add_guide_cancel_btn);

        // These casts assume the three views sit directly in a LinearLayout.
        LinearLayout.LayoutParams guideIVParams = (LinearLayout.LayoutParams) guideIv.getLayoutParams();
        guideIVParams.topMargin = (int)(heightScaleType * marginTopIconPx);
        LinearLayout.LayoutParams guideTextIVParams = (LinearLayout.LayoutParams) guideTextIv.getLayoutParams();
        guideTextIVParams.topMargin =(int)(heightScaleType * marginTopTextPx);
        LinearLayout.LayoutParams nextBtnParams = (LinearLayout.LayoutParams) nextBtn.getLayoutParams();
        nextBtnParams.topMargin = (int)(heightScaleType * marginTopNextPx);

        changeViewWithType();
    }

    /**
     * The height is read through mContext, so this works only after onAttach has set it, and the
     * value is measured once per instance.
     */
    public synchronized int getScreenHeightPx(){
        if(screenHeight <= 0) {
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            screenHeight = outMetrics.heightPixels;
        }
        return screenHeight;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mode_qie_huan:
                view.setVisibility(View.GONE);
                SPUtils.put(mContext,"MODE_QIE_HUAN",true);
                break;
            case R.id.box_add_guide_next_btn:
                KathleenNetworkIinteraction();

                break;
            case R.id.box_add_guide_cancel_btn:
                mContext.finish();
                break;
            case R.id.box_add_guide_switch_btn:
                RobotDistributionNetworkActivity mContextF= (RobotDistributionNetworkActivity) mContext;
                // Mode 2 switches to 1 and shows the one-step fragment; any other value switches
                // to 2 and shows the two-step fragment. Then changeViewWithType updates the images
                // to match.
                if (configType == 2){
                    configType = 1;
                    mContextF.initFragment(R.id.one_step,mContextF.getOneStepFragment());
                } else {
                    configType = 2;
                    mContextF.initFragment(R.id.one_step,mContextF.getTwoFragment());
                }
                changeViewWithType();
                break;
        }
    }

    /**
     * 按当前配网模式开始一键配网或AP配网
     */
    public void KathleenNetworkIinteraction(){
        RobotDistributionNetworkActivity mContextF= (RobotDistributionNetworkActivity) mContext;
        // In mode 1 the keyboard is hidden only when startSmartLink returns true. A null fragment
        // means the click does nothing.
        if (configType == 1){
            mOneStepFragment = ((RobotDistributionNetworkActivity) mContext).getOneStepFragment();
            if (null != mOneStepFragment) {
                boolean isAvailiable = mOneStepFragment.startSmartLink();
                if (isAvailiable) {
                    mOneStepFragment.hiddenInputMethod();
                }
            }
        }else if( configType ==2){
            mTwoStepFragment = ((RobotDistributionNetworkActivity) mContext).getTwoFragment();
            if (null != mTwoStepFragment) {
                // If isStart is true, the user only sees a prompt for the Wi-Fi password.
                // Otherwise the handler is enabled, the keyboard is hidden, and configStart runs
                // only if valiWifiChangeView(false) returns true.
                if (mTwoStepFragment.isStart()) {
                    Commonutils.showToast(getActivity(), "请输入wifi密码");
                } else {
                    mTwoStepFragment.setHandler(true);
                    mTwoStepFragment.hiddenInputMethod();
                    boolean isAvailiable = mTwoStepFragment.valiWifiChangeView(false);
                    if (isAvailiable){
                        mTwoStepFragment.configStart();
                    }
                }
            }
        }
    }

    /**
     * Any configType other than 1 or 2 leaves the current images in place.
     */
    private void changeViewWithType() {
        if (configType == 2){ //AP 模式
            guideIv.setImageResource(R.drawable.ap_img);
            guideTextIv.setImageResource(R.drawable.ap_caption);
        } else if (configType == 1){
            guideIv.setImageResource(R.drawable.smartlink_img);
            guideTextIv.setImageResource(R.drawable.smartlink_caption);
        }
    }
}
