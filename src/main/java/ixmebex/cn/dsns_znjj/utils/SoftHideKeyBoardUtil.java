/*
 * Resizes an activity's content view so it stays inside the area the soft keyboard leaves visible.
 * assistActivity registers a global-layout listener on the first child of the content frame. On
 * each layout pass, when the visible height has changed since the last pass, the listener sets
 * that child's layout height and requests a new layout. The listener is the only holder of the
 * helper object.
 */
package ixmebex.cn.dsns_znjj.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftHideKeyBoardUtil {
    private int usableHeightPrevious;
    private View mChildOfContent;
    private FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Call this after setContentView, because the constructor needs the content frame to already
     * have a first child.
     */
    public static void assistActivity (Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }
    private SoftHideKeyBoardUtil(Activity activity) {
        //拿到根view
        FrameLayout content = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            //重写回调方法
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // Reading the params after adding the listener works because the listener runs only on a
        // later layout pass; the params must be FrameLayout.LayoutParams or the cast fails.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();


    }
    /**
     * usableHeightPrevious starts at 0, so the first pass with a non-zero visible height always
     * sets a height. Example: root height 1920 with a visible frame from 72 to 1000 gives 1848
     * without the keyboard and 928 usable. The difference of 920 exceeds 1848/4 = 462, so the
     * height becomes 928.
     */
    final void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        //比较键盘弹出前后差值
        if (usableHeightNow != usableHeightPrevious) {
            //获取视图高度（减去可见区域顶部）
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight() - (getWindowVisibleDisplayFrame().top);
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            //差值超过视图高度的1/4时认为键盘弹出
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                //键盘弹出时 用 视图高度-差值得出新的可用高度
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference ;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;

            }
            //显示变动
            mChildOfContent.requestLayout();
            //将当前可用高度复制到上个高度中
            usableHeightPrevious = usableHeightNow;
        }
    }
    private int computeUsableHeight() {
        Rect r = getWindowVisibleDisplayFrame();
        //可用高度为 可见视图 底部-顶部
        return r.bottom - r.top;
    }

    private Rect getWindowVisibleDisplayFrame() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r;
    }
}
