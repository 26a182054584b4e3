/*
 * Hosts the robot network setup steps as two fragments placed in the one_step and two_step
 * containers inside a scroll view. On each focus change it reads a stored MODE_QIE_HUAN flag and,
 * until the user has tapped the mode_qie_huan view once, shows that view in place of the scroll
 * view. A global layout listener on the window's decor view compares the visible height with the
 * full height to detect the soft keyboard opening and closing. When the keyboard closes, it
 * scrolls the form to the bottom.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.fragment.OneStepFragment;
import ixmebex.cn.dsns_znjj.fragment.ThirdStepFragment;
import ixmebex.cn.dsns_znjj.fragment.TwoStepFragment;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

public class RobotDistributionNetworkActivity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private OneStepFragment oneStepFragment;
    private TwoStepFragment twoFragment;
    private ThirdStepFragment thirdStepFragment;
    private View decorView;
    private boolean isBounce = false;
    private ScrollView scrollView;

    /**
     * Lazy getters; onCreate already assigns all three fields, so these normally return those
     * instances.
     */
    public OneStepFragment getOneStepFragment() {
        if (oneStepFragment == null) {
            oneStepFragment = new OneStepFragment();
        }
        return oneStepFragment;
    }

    public TwoStepFragment getTwoFragment() {
        if (twoFragment == null) {
            twoFragment = new TwoStepFragment();
        }
        return twoFragment;
    }

    public ThirdStepFragment getThirdStepFragment() {
        if (thirdStepFragment == null) {
            thirdStepFragment = new ThirdStepFragment();
        }
        return thirdStepFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robot_distribution_network);
        initTitle("机 器 人 配 网");
        setVisibility(View.VISIBLE);
        scrollView = (ScrollView) find(R.id.scrollview);
        oneStepFragment = new OneStepFragment();
        twoFragment = new TwoStepFragment();
        initFragment(R.id.one_step, oneStepFragment);
        thirdStepFragment = new ThirdStepFragment();
        // The two_step container receives the ThirdStepFragment instance.
        initFragment(R.id.two_step, thirdStepFragment);
        decorView = getWindow().getDecorView();
        // Fires on every layout pass of the window, which is how the keyboard opening and closing
        // are noticed below.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void initFragment(int one_step, Fragment oneStepFragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(one_step, oneStepFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain and loss, so the check repeats; it has no effect once the flag
        // is stored as true.
        initVis();
    }

    private void initVis() {
        if (!SPUtils.getBoolean(this, "MODE_QIE_HUAN")) {
            View viewById = findViewById(R.id.mode_qie_huan);
            viewById.setVisibility(View.VISIBLE);
            viewById.setOnClickListener(this);
            scrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mode_qie_huan:
                v.setVisibility(View.GONE);
                // Storing true makes initVis skip the overlay on later focus changes and later
                // launches.
                SPUtils.put(this, "MODE_QIE_HUAN", true);
                scrollView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 键盘弹起回调
     */
    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        // 获取当前页面窗口的显示范围
        decorView.getWindowVisibleDisplayFrame(rect);
        int displayHeight = rect.bottom - rect.top;
        int height = decorView.getHeight();
        // For example, a 2000-pixel decor view with a 1200-pixel visible frame gives 0.6, below
        // 0.8, so the keyboard counts as shown; once it closes the ratio returns to about 1.0.
        boolean visible = (double) displayHeight / height < 0.8;// 0.8是系数，自己定义，一般都没问题
        if (visible && !isBounce) {// 做隐藏、弹起状态的判断，防止1次成功切换后，多次运行到这里
            isBounce = true;
        } else if (isBounce && !visible) {
            isBounce = false;
            // Scrolls only when the keyboard goes away, bringing the bottom of the form back into
            // view.
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }
}
