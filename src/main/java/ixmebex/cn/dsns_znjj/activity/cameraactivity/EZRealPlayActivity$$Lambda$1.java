/*
 * Turns a click on any view it is set on into a call of the held activity's _lambda$new$7, passing
 * the clicked view along.
 */
package ixmebex.cn.dsns_znjj.activity.cameraactivity;

import android.view.View;

final /* synthetic */ class EZRealPlayActivity$$Lambda$1 implements View.OnClickListener {
    private final EZRealPlayActivity arg$1;

    private EZRealPlayActivity$$Lambda$1(EZRealPlayActivity eZRealPlayActivity) {
        this.arg$1 = eZRealPlayActivity;
    }

    private static View.OnClickListener get$Lambda(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$1(eZRealPlayActivity);
    }

    /**
     * Each call builds a new listener, and that listener keeps a reference to the given activity
     * for as long as it is held.
     */
    public static View.OnClickListener lambdaFactory$(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$1(eZRealPlayActivity);
    }

    public void onClick(View view) {
        this.arg$1._lambda$new$7(view);
    }
}
