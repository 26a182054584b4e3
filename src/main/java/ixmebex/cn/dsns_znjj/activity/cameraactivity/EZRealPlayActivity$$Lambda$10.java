/*
 * Bundles the activity with one PTZ command and one PTZ action into a Runnable. Its run hands both
 * values to the activity's _lambda$ptzOption$8.
 */
package ixmebex.cn.dsns_znjj.activity.cameraactivity;

import com.videogo.openapi.EZConstants;

final /* synthetic */ class EZRealPlayActivity$$Lambda$10 implements Runnable {
    private final EZRealPlayActivity arg$1;
    /**
     * The command and the action are fixed when the object is built, so sending a different pair
     * needs a new Runnable from lambdaFactory$.
     */
    private final EZConstants.EZPTZCommand arg$2;
    private final EZConstants.EZPTZAction arg$3;

    private EZRealPlayActivity$$Lambda$10(EZRealPlayActivity eZRealPlayActivity, EZConstants.EZPTZCommand eZPTZCommand, EZConstants.EZPTZAction eZPTZAction) {
        this.arg$1 = eZRealPlayActivity;
        this.arg$2 = eZPTZCommand;
        this.arg$3 = eZPTZAction;
    }

    private static Runnable get$Lambda(EZRealPlayActivity eZRealPlayActivity, EZConstants.EZPTZCommand eZPTZCommand, EZConstants.EZPTZAction eZPTZAction) {
        return new EZRealPlayActivity$$Lambda$10(eZRealPlayActivity, eZPTZCommand, eZPTZAction);
    }

    public static Runnable lambdaFactory$(EZRealPlayActivity eZRealPlayActivity, EZConstants.EZPTZCommand eZPTZCommand, EZConstants.EZPTZAction eZPTZAction) {
        return new EZRealPlayActivity$$Lambda$10(eZRealPlayActivity, eZPTZCommand, eZPTZAction);
    }

    /**
     * The stored values are only forwarded, with no synchronisation added, on whatever thread runs
     * this task.
     */
    public void run() {
        this.arg$1._lambda$ptzOption$8(this.arg$2, this.arg$3);
    }
}
