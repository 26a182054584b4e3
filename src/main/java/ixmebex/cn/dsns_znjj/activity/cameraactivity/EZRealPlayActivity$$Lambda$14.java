/*
 * Passes the dismissal of the popup window it is set on to the activity's
 * _lambda$openPtzPopupWindow$13, so the activity can react when that window closes.
 */
package ixmebex.cn.dsns_znjj.activity.cameraactivity;

import android.widget.PopupWindow;

final /* synthetic */ class EZRealPlayActivity$$Lambda$14 implements PopupWindow.OnDismissListener {
    private final EZRealPlayActivity arg$1;

    private EZRealPlayActivity$$Lambda$14(EZRealPlayActivity eZRealPlayActivity) {
        this.arg$1 = eZRealPlayActivity;
    }

    private static PopupWindow.OnDismissListener get$Lambda(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$14(eZRealPlayActivity);
    }

    public static PopupWindow.OnDismissListener lambdaFactory$(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$14(eZRealPlayActivity);
    }

    /**
     * PopupWindow calls this when the window is dismissed, and no arguments are passed on.
     */
    public void onDismiss() {
        this.arg$1._lambda$openPtzPopupWindow$13();
    }
}
