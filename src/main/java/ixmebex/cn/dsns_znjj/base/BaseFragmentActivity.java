/*
 * Gives fragment-hosting activities the same title bar, status-bar and home-key behaviour as the
 * plain activity base. onCreate resets resources to the default configuration, sets up a
 * translucent status bar and always adds the activity to the application's activityList, leaving
 * setContentView to the subclass. A receiver registered in onResume and unregistered in onPause
 * reacts to a home-key press by moving the task back and starting GrayService, which onRestart
 * stops again. On destroy, the activity is handed to AppManager. The view helpers resolve ids in
 * whatever content the subclass has set, so they must be called after that.
 */
package ixmebex.cn.dsns_znjj.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.service.GrayService;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.AppManager;

public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Cached pixel sizes; any value of zero or less means the size has not been measured yet.
     */
    private int screenWidth = -1;
    private int screenHeight = -1;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Replaced on each onResume and unregistered in onPause, so a receiver is registered only
     * between those two calls.
     */
    private HomeKeyEventReceiver mHomeKeyEventReceiver;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the override below before the subclass inflates any views, so the resources already
        // hold the default configuration.
        this.getResources();
        
        getWindow().getDecorView().setFitsSystemWindows(true);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Unlike BaseActivity, registration here does not depend on a layout id; every instance is
        // added as soon as it is created.
        Smart360Application.instance.activityList.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHomeKeyEventReceiver = new HomeKeyEventReceiver();
        registerReceiver(mHomeKeyEventReceiver, AddFunctionUtils.addAction(new IntentFilter(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onRestart() {
        // Undoes the startService made by HomeKeyEventReceiver on a home-key press once the user
        // returns.
        stopService(new Intent(BaseFragmentActivity.this, GrayService.class));
        super.onRestart();
    }

    public void setTitleBackGround(int color) {

        find(R.id.base_rl).setBackgroundColor(color);
    }

    public void initTitle(String title) {
        TextView baseTitle = find(R.id.base_title);
        baseTitle.setText(title);
    }

    public void initTitle(String title, int color) {
        TextView baseTitle = find(R.id.base_title);
        baseTitle.setText(title);
        baseTitle.setTextColor(color);
    }

    public void initRightIv(int visibility, Drawable drawable, View.OnClickListener onClickListener) {
        ImageView imageViewRight = find(R.id.base_title_right_iv);
        imageViewRight.setVisibility(visibility);
        imageViewRight.setImageDrawable(drawable);
        // A null listener keeps any earlier click listener rather than clearing it.
        if (onClickListener != null) {
            imageViewRight.setOnClickListener(onClickListener);
        }
    }

    public void initRightTv(int visibility, String rightTitle, View.OnClickListener onClickListener) {
        TextView tvRight = find(R.id.base_title_right_tv);
        tvRight.setVisibility(visibility);
        tvRight.setText(rightTitle);
        if (onClickListener != null) {
            tvRight.setOnClickListener(onClickListener);
        }
    }

    /**
     * The cast is unchecked, so a type that does not match fails with ClassCastException at the
     * assignment. An id missing from the content yields null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) super.findViewById(id);
    }

    public void setVisibility(int visibility, View.OnClickListener onClickListener) {
        find(R.id.exit).setVisibility(visibility);
        find(R.id.exit).setOnClickListener(onClickListener);
    }

    public void setVisibility(int visibility) {
        find(R.id.exit).setVisibility(visibility);
        // This overload and the drawable overload make the exit view call finish(); the listener
        // overload uses the caller's handler instead.
        find(R.id.exit).setOnClickListener(v -> finish());
    }

    public void setVisibility(int backvisibility, Drawable drawable) {
        ImageView exit = find(R.id.exit);
        exit.setVisibility(backvisibility);
        exit.setImageDrawable(drawable);
        exit.setOnClickListener(v -> finish());
    }

    /**
     * Measures once under the activity lock and then returns the cached value, even if the display
     * later changes.
     */
    public synchronized int getScreenWidthPx() {
        if (screenWidth <= 0) {
            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    public synchronized int getScreenHeightWidthPx() {
        if (screenHeight <= 0) {
            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    @Override
    public Resources getResources() {
        // Each call resets the configuration with setToDefaults and applies it through
        // updateConfiguration, so values such as font scale return to their defaults for every
        // lookup made through this activity.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; each pause drops the receiver created by the
        // preceding resume.
        unregisterReceiver(mHomeKeyEventReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the framework's own teardown and passes this instance to AppManager.
        AppManager.getAppManager().finishActivity(this);
    }

    private class HomeKeyEventReceiver extends BroadcastReceiver {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    Log.e(TAG, "接收到home按键广播");
                    String reason = intent.getStringExtra(SYSTEM_REASON);
                    // The reason "homekey" sends the whole task to the background and starts
                    // GrayService. "recentapps" is only logged, and any other reason falls through
                    // with no action.
                    if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                        moveTaskToBack(true);
                        startService(new Intent(BaseFragmentActivity.this, GrayService.class));
                    } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                        Log.e(TAG, reason);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
