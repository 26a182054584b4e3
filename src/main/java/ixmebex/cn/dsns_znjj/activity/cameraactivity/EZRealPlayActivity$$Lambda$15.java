/*
 * Passes the dismissal of the popup window it is set on to the activity's
 * _lambda$openQualityPopupWindow$14, so the activity can react when that window closes.
 */
package ixmebex.cn.dsns_znjj.activity.cameraactivity;

import android.widget.PopupWindow;

final /* synthetic */ class EZRealPlayActivity$$Lambda$15 implements PopupWindow.OnDismissListener {
    private final EZRealPlayActivity arg$1;

    private EZRealPlayActivity$$Lambda$15(EZRealPlayActivity eZRealPlayActivity) {
        this.arg$1 = eZRealPlayActivity;
    }

    private static PopupWindow.OnDismissListener get$Lambda(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$15(eZRealPlayActivity);
    }

    public static PopupWindow.OnDismissListener lambdaFactory$(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$15(eZRealPlayActivity);
    }

    /**
     * PopupWindow calls this once the window is dismissed, and the handler gets no details about
     * the dismissal.
     */
    public void onDismiss() {
        this.arg$1._lambda$openQualityPopupWindow$14();
    }
}
