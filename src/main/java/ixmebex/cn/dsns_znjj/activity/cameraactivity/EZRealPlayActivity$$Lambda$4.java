/*
 * Turns a click on the view it is set on into a call of the activity's _lambda$initTitleBar$1,
 * passing the clicked view.
 */
package ixmebex.cn.dsns_znjj.activity.cameraactivity;

import android.view.View;

final /* synthetic */ class EZRealPlayActivity$$Lambda$4 implements View.OnClickListener {
    private final EZRealPlayActivity arg$1;

    private EZRealPlayActivity$$Lambda$4(EZRealPlayActivity eZRealPlayActivity) {
        this.arg$1 = eZRealPlayActivity;
    }

    private static View.OnClickListener get$Lambda(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$4(eZRealPlayActivity);
    }

    /**
     * Each call creates a fresh listener that holds the given activity.
     */
    public static View.OnClickListener lambdaFactory$(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$4(eZRealPlayActivity);
    }

    public void onClick(View view) {
        this.arg$1._lambda$initTitleBar$1(view);
    }
}
