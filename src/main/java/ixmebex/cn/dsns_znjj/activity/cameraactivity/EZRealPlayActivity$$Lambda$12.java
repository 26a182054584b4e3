/*
 * Sends key events from the view it is registered on to the activity's
 * _lambda$openTalkPopupWindow$11.
 */
package ixmebex.cn.dsns_znjj.activity.cameraactivity;

import android.view.KeyEvent;
import android.view.View;

final /* synthetic */ class EZRealPlayActivity$$Lambda$12 implements View.OnKeyListener {
    private final EZRealPlayActivity arg$1;

    private EZRealPlayActivity$$Lambda$12(EZRealPlayActivity eZRealPlayActivity) {
        this.arg$1 = eZRealPlayActivity;
    }

    private static View.OnKeyListener get$Lambda(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$12(eZRealPlayActivity);
    }

    public static View.OnKeyListener lambdaFactory$(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$12(eZRealPlayActivity);
    }

    /**
     * The activity's boolean is returned unchanged. Under the View.OnKeyListener contract, true
     * marks the key event as consumed, so the view does not handle it further.
     */
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return this.arg$1._lambda$openTalkPopupWindow$11(view, keyCode, keyEvent);
    }
}
