/*
 * Gives activities a shared title bar, status-bar setup and home-key handling. A subclass returns
 * a layout from getLayoutId; onCreate inflates it and adds the activity to the application's
 * activityList only when that id is nonzero. Between onResume and onPause a receiver listens for
 * close-system-dialogs broadcasts. When the reason is the home key, it moves the task to the back
 * and starts GrayService, and onRestart stops that service when the activity comes back. The
 * title, right-button and exit helpers look up views by id in the inflated layout, so they must be
 * called after the content holding those ids is set.
 */
package ixmebex.cn.dsns_znjj.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

public abstract class BaseActivity extends Activity {

    /**
     * Replaced on each onResume and unregistered in onPause, so a receiver is registered only
     * between those two calls.
     */
    private HomeKeyEventReceiver mHomeKeyEventReceiver;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Cached pixel sizes; any value of zero or less means the size has not been measured yet.
     */
    private int screenWidth = -1;
    private int screenHeight = -1;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the override below before any layout is inflated, so the resources are reset to the
        // default configuration before views load.
        this.getResources();
        getWindow().getDecorView().setFitsSystemWindows(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // With the default id of 0, nothing is inflated and the activity is not added to
        // activityList, so the subclass must set its own content.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            Smart360Application.instance.activityList.add(this);
        }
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
        // returns to this activity.
        stopService(new Intent(BaseActivity.this, GrayService.class));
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

    /**
     * Subclasses override this to return a layout resource; returning 0 skips setContentView in
     * onCreate.
     */
    protected int getLayoutId() {
        return 0;
    }

    public void initRightIv(int visibility, Drawable drawable, View.OnClickListener onClickListener) {
        ImageView imageViewRight = find(R.id.base_title_right_iv);
        imageViewRight.setVisibility(visibility);
        imageViewRight.setImageDrawable(drawable);
        // A null listener leaves any earlier click listener in place rather than clearing it.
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
     * The cast is unchecked, so a type that does not match fails with ClassCastException where the
     * result is assigned. An id missing from the layout yields null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) super.findViewById(id);
    }

    public void setVisibility(int visibility,View.OnClickListener onClickListener) {
        find(R.id.exit).setVisibility(visibility);
        find(R.id.exit).setOnClickListener(onClickListener);
    }

    public void setVisibility(int visibility) {
        find(R.id.exit).setVisibility(visibility);
        // The one-argument overload and the drawable overload make the exit view call finish();
        // only the listener overload uses the caller's handler.
        find(R.id.exit).setOnClickListener(v -> finish());
    }

    public void setVisibility(int backvisibility, Drawable drawable) {
        ImageView exit = find(R.id.exit);
        exit.setVisibility(backvisibility);
        exit.setImageDrawable(drawable);
        exit.setOnClickListener(v -> finish());
    }

    /**
     * Measures once under the activity lock and then returns the cached value, so later display
     * changes are not picked up.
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
        // updateConfiguration, so settings such as font scale go back to their defaults for every
        // lookup made through this activity.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; each pause drops the receiver created by the
        // preceding resume.
        unregisterReceiver(mHomeKeyEventReceiver);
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
                    // GrayService. "recentapps" is only logged, and any other reason is ignored.
                    if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                        moveTaskToBack(true);
                        startService(new Intent(BaseActivity.this, GrayService.class));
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
