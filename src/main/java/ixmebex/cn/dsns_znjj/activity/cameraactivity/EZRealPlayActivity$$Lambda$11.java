/*
 * Binds a chosen video level to the activity, so running the task applies that level through
 * _lambda$setQualityMode$10.
 */
package ixmebex.cn.dsns_znjj.activity.cameraactivity;

import com.videogo.openapi.EZConstants;

final /* synthetic */ class EZRealPlayActivity$$Lambda$11 implements Runnable {
    private final EZRealPlayActivity arg$1;
    /**
     * The level is captured at creation and never changes, so each quality choice needs its own
     * instance.
     */
    private final EZConstants.EZVideoLevel arg$2;

    private EZRealPlayActivity$$Lambda$11(EZRealPlayActivity eZRealPlayActivity, EZConstants.EZVideoLevel eZVideoLevel) {
        this.arg$1 = eZRealPlayActivity;
        this.arg$2 = eZVideoLevel;
    }

    private static Runnable get$Lambda(EZRealPlayActivity eZRealPlayActivity, EZConstants.EZVideoLevel eZVideoLevel) {
        return new EZRealPlayActivity$$Lambda$11(eZRealPlayActivity, eZVideoLevel);
    }

    public static Runnable lambdaFactory$(EZRealPlayActivity eZRealPlayActivity, EZConstants.EZVideoLevel eZVideoLevel) {
        return new EZRealPlayActivity$$Lambda$11(eZRealPlayActivity, eZVideoLevel);
    }

    /**
     * The call goes to the activity exactly as given, with no check of the level.
     */
    public void run() {
        this.arg$1._lambda$setQualityMode$10(this.arg$2);
    }
}
