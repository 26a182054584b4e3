/*
 * Passes touch events from the view it is attached to into the activity's _lambda$new$9, together
 * with the touched view.
 */
package ixmebex.cn.dsns_znjj.activity.cameraactivity;

import android.view.MotionEvent;
import android.view.View;

final /* synthetic */ class EZRealPlayActivity$$Lambda$2 implements View.OnTouchListener {
    private final EZRealPlayActivity arg$1;

    private EZRealPlayActivity$$Lambda$2(EZRealPlayActivity eZRealPlayActivity) {
        this.arg$1 = eZRealPlayActivity;
    }

    private static View.OnTouchListener get$Lambda(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$2(eZRealPlayActivity);
    }

    public static View.OnTouchListener lambdaFactory$(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$2(eZRealPlayActivity);
    }

    /**
     * If the activity returns true, the touch is consumed. The view's own touch handling,
     * including its click detection, then does not see that event.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return this.arg$1._lambda$new$9(view, motionEvent);
    }
}
