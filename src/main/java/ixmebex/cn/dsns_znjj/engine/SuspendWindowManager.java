/*
 * Keeps at most one small floating button and one big window over other apps, each held in a
 * static field that is null while that window is off screen. The create and remove methods lock on
 * the class, so a create returns early if its window already exists and a remove clears the field
 * only after taking the view away. A tap on the small button removes it and then opens the big
 * window, so the two swap places. Every view and window manager is taken from the application
 * context, so the windows do not depend on the activity that asked for them.
 */
package ixmebex.cn.dsns_znjj.engine;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.view.FloatWindowBigView;

/**
 * 悬浮窗管理: puts the small floating button or the big scene window (FloatWindowBigView) over other
 * apps. Tapping the small one opens the big one; the big one's back/close buttons come back here.
 */
public class SuspendWindowManager {

    /**
     * Set by createSmallWindow and cleared by removeSmallWindow; isWindowShowing reads both fields
     * without taking the class lock.
     */
    private static ImageView smallWindow;
    private static FloatWindowBigView bigWindow;

    private SuspendWindowManager() {
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    private static WindowManager.LayoutParams params(int width, int height) {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        // Android 8.0 (O) and later accept only TYPE_APPLICATION_OVERLAY for app windows drawn
        // over other apps, so TYPE_PHONE is kept for older systems only.
        p.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        p.format = PixelFormat.RGBA_8888;
        // NOT_TOUCH_MODAL passes touches outside the window to whatever lies below, and
        // NOT_FOCUSABLE leaves key input such as back with the app underneath.
        p.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With START | TOP, the x and y of the params are offsets from the screen's top-left
        // corner.
        p.gravity = Gravity.START | Gravity.TOP;
        p.width = width;
        p.height = height;
        return p;
    }

    public static synchronized void createSmallWindow(final Context context) {
        if (smallWindow != null) {
            return;
        }
        final Context app = context.getApplicationContext();
        smallWindow = new ImageView(app);
        smallWindow.setImageResource(R.drawable.ic_launcher);
        smallWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The small window is removed before the big one is added, so at most one of them
                // is on screen after a tap.
                removeSmallWindow(app);
                createBigWindow(app);
            }
        });
        // 48 dp in pixels: at density 3.0 this gives 144, so the button is a 144 by 144 pixel
        // square.
        int size = (int) (48 * app.getResources().getDisplayMetrics().density);
        WindowManager.LayoutParams p = params(size, size);
        // Puts the button's top edge halfway down the screen at the left edge, e.g. y = 1200 on a
        // screen 2400 pixels tall.
        p.y = app.getResources().getDisplayMetrics().heightPixels / 2;
        windowManager(app).addView(smallWindow, p);
    }

    public static synchronized void removeSmallWindow(Context context) {
        if (smallWindow != null) {
            windowManager(context).removeView(smallWindow);
            smallWindow = null;
        }
    }

    public static synchronized void createBigWindow(Context context) {
        if (bigWindow != null) {
            return;
        }
        Context app = context.getApplicationContext();
        bigWindow = new FloatWindowBigView(app);
        WindowManager.LayoutParams p = params(FloatWindowBigView.viewWidth, FloatWindowBigView.viewHeight);
        // CENTER replaces the START | TOP set in params, so the big window is centred and its x
        // and y offsets, both 0, shift nothing.
        p.gravity = Gravity.CENTER;
        windowManager(app).addView(bigWindow, p);
    }

    public static synchronized void removeBigWindow(Context context) {
        if (bigWindow != null) {
            windowManager(context).removeView(bigWindow);
            bigWindow = null;
        }
    }

    /** Whether the small or the big window is on screen. */
    public static boolean isWindowShowing() {
        return smallWindow != null || bigWindow != null;
    }
}
