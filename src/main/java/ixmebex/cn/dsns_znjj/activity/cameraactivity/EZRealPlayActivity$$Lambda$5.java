/*
 * Forwards global layout notifications from a view tree to the activity's
 * _lambda$initRealPlayPageLy$2.
 */
package ixmebex.cn.dsns_znjj.activity.cameraactivity;

import android.view.ViewTreeObserver;

final /* synthetic */ class EZRealPlayActivity$$Lambda$5 implements ViewTreeObserver.OnGlobalLayoutListener {
    private final EZRealPlayActivity arg$1;

    private EZRealPlayActivity$$Lambda$5(EZRealPlayActivity eZRealPlayActivity) {
        this.arg$1 = eZRealPlayActivity;
    }

    private static ViewTreeObserver.OnGlobalLayoutListener get$Lambda(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$5(eZRealPlayActivity);
    }

    public static ViewTreeObserver.OnGlobalLayoutListener lambdaFactory$(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$5(eZRealPlayActivity);
    }

    /**
     * The view tree may call this on each layout pass while the listener stays registered, so the
     * handler can run more than once.
     */
    public void onGlobalLayout() {
        this.arg$1._lambda$initRealPlayPageLy$2();
    }
}
