/*
 * Supplies an abstract activity base with a shared title bar, soft keyboard control, main-thread
 * task posting, cached screen metrics and a single progress dialog. onCreate must run before any
 * dialog method, since it creates the one dialog that every show and dismiss method reuses. Show
 * and dismiss requests are posted to a Handler made when the activity is constructed, so they run
 * on the main thread whatever thread called them. onDestroy dismisses the dialog, drops every
 * queued task and clears both the dialog and the handler, after which the null checks turn later
 * calls into no-ops. Subclasses handle title clicks through the abstract onClick.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;

public abstract class SmartBaseActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Points at this instance once onCreate runs and serves as the Context the dialog is built
     * with.
     */
    protected SmartBaseActivity context;
    protected ProgressDialog progressDialog;
    protected static final int titleleftBtnId = R.id.title_left_btn;
    protected LinearLayout titleLeftBtn = null;
    protected TextView titleLeftTv = null;
    protected TextView titleTv = null;
    private static final int titleLeftTvId = R.id.title_left_tv;
    private static final int titleTvId = R.id.title_tv;

    /**
     * Width, height and density start at -1, so the first getter call sees a value at or below
     * zero and reads the display; later calls return the stored value.
     */
    private int screenWidth = -1;
    private int screenHeight = -1;
    private float screenDensity = -1;

    /**
     * Created while the activity is constructed, so it is bound to that thread's Looper, the main
     * thread for an activity, and every posted task runs there; onDestroy sets it to null.
     */
    private Handler mHandler = new Handler();
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Only this one dialog exists per activity; every show variant rewrites its message and
        // back-key cancel flag and reuses it, and taps outside never close it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public abstract void onClick(View v);

    /**
     * 初始化通用Title
     *
     * @param leftText
     *            左边文字
     * @param titleText
     *            标题栏中间文字
     */
    public void initTitle(String leftText , String titleText) {
        // Looks the title views up in the current content view, so setContentView must have run
        // first.
        titleLeftBtn = (LinearLayout) findViewById(titleleftBtnId);
        titleTv = (TextView) findViewById(titleTvId);
        titleLeftTv = (TextView) findViewById(titleLeftTvId);

        titleLeftTv.setText(leftText);

        if (titleLeftBtn != null) {
            // Routes taps on the left button to this activity's onClick, which each subclass
            // implements.
            titleLeftBtn.setOnClickListener(this);
        }
        if (titleTv != null) {
            titleTv.setText(titleText);
        }
    }

    /**
     * 打开输入法
     */
    public void showInputMethod(View et) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.showSoftInput(et, 0);
    }

    /**
     * 隐藏输入法
     */
    public void hiddenInputMethod() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        try {
            // If no view has focus, getCurrentFocus returns null and the resulting exception is
            // caught, so the call then does nothing.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * 在主线程中执行
     */
    public void RunTaskInMainThread(Runnable task) {
        // The null check turns a post made after onDestroy into a no-op instead of a crash.
        if (mHandler != null) {
            mHandler.post(task);
        }
    }

    /**
     * 在主线程中延时执行
     *
     * @param task 线程
     * @param i 时间
     */
    public void RunTaskInMainThreadDelayed(Runnable task, long i) {
        if (mHandler != null) {
            mHandler.postDelayed(task, i);
        }
    }

    /**
     * 在主线程中移除
     * @param r 线程
     */
    public void removeTask(Runnable r) {
        if (mHandler != null) {
            mHandler.removeCallbacks(r);
        }
    }

    /**
     * 获取手机屏幕像素宽度
     */
    @Override
    public synchronized int getScreenWidthPx() {
        // Synchronized so concurrent first calls do not race on the cached field; the display is
        // read only while the field is at or below zero, so the first call replaces -1 with the
        // real pixel width and later calls reuse it.
        if (screenWidth <= 0) {
            WindowManager manager = (WindowManager) this
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        }

        return screenWidth;
    }

    /**
     * 获取手机屏幕像素高度
     */
    public synchronized int getScreenHeightPx() {
        if (screenHeight <= 0) {
            WindowManager manager = (WindowManager) this
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
        }

        return screenHeight;
    }

    /**
     * 获取屏幕像素密度
     */
    public synchronized float getScreenDensity() {
        if (screenDensity <= 0) {
            WindowManager manager = (WindowManager) this
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
            screenDensity = dm.density;
        }
        return screenDensity;
    }

    /**
     * 显示可取消的等待窗口
     */
    public void showProgressDialogCanCancel(final String msg) {
        if (mHandler != null && progressDialog != null) {
            // Posted so the dialog is touched on the main thread whatever thread called; a null or
            // empty msg falls back to the common_update_data string.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
                        if (TextUtils.isEmpty(msg)) {
                            progressDialog.setMessage(getString(R.string.common_update_data));
                        } else {
                            progressDialog.setMessage(msg);
                        }

                        progressDialog.show();
                    }

                }
            });

        }

    }

    /**
     * 显示可取消的等待窗口
     */
    public void showProgressDialogCanCancel(final int msg) {
        showProgressDialogCanCancel(getString(msg));
    }

    /**
     * 显示等待窗口
     */
    public void showProgressDialogCanCancel(final int msg, boolean mainThread) {
        showProgressDialogCanCancel(getString(msg), mainThread);
    }

    /**
     * 显示等待窗口，mainThread 为 true 时直接显示且不可取消
     */
    public void showProgressDialogCanCancel(String msg, boolean mainThread) {
        // false delegates to the posted, back-cancelable String version; true shows the dialog at
        // once on the calling thread and blocks the back key, so that caller must already be on
        // the main thread.
        if (!mainThread) {
            showProgressDialogCanCancel(msg);
        } else {
            if (progressDialog != null) {
                progressDialog.setCancelable(false);// 设置进度条是否可以按退回键取消
                if (TextUtils.isEmpty(msg)) {
                    progressDialog.setMessage(getString(R.string.common_update_data));
                } else {
                    progressDialog.setMessage(msg);
                }
                progressDialog.show();
            }

        }
    }

    /**
     * 显示不可取消的等待窗口
     */
    public void showProgressDialogCannotCancel(final String msg) {
        if (mHandler != null && progressDialog != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.setCancelable(false);// 设置进度条是否可以按退回键取消
                        if (TextUtils.isEmpty(msg)) {
                            progressDialog.setMessage(getString(R.string.common_update_data));
                        } else {
                            progressDialog.setMessage(msg);
                        }
                        progressDialog.show();
                    }

                }
            });

        }
    }

    /**
     * 显示不可取消的等待窗口
     */
    public void showProgressDialogCannotCancel(final int msg) {
        showProgressDialogCannotCancel(getString(msg));
    }

    /**
     * 消除进度条
     */
    public void dismissProgressDialog() {
        if (mHandler != null && progressDialog != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Skipped while the activity is finishing, so no dismiss reaches a window that
                    // is going away.
                    if (progressDialog != null && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 等待窗口是否显示
     */
    public boolean isProgressDialogIsShowing() {
        // Reads the dialog directly, so a show request still waiting in the handler queue reports
        // false.
        return progressDialog != null && progressDialog.isShowing();
    }


    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        // A null token removes every pending task and message, including queued dialog shows and
        // dismisses, so none of them runs after teardown.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        hiddenInputMethod();
        super.onDestroy();
    }
}
