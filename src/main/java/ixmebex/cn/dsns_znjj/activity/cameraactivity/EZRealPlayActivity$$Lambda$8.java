/*
 * Wraps the activity's _lambda$updateTalkUI$5 in a Runnable that holds nothing but the activity.
 */
package ixmebex.cn.dsns_znjj.activity.cameraactivity;

final /* synthetic */ class EZRealPlayActivity$$Lambda$8 implements Runnable {
    private final EZRealPlayActivity arg$1;

    private EZRealPlayActivity$$Lambda$8(EZRealPlayActivity eZRealPlayActivity) {
        this.arg$1 = eZRealPlayActivity;
    }

    private static Runnable get$Lambda(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$8(eZRealPlayActivity);
    }

    /**
     * Each call makes a new Runnable bound to the given activity.
     */
    public static Runnable lambdaFactory$(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$8(eZRealPlayActivity);
    }

    public void run() {
        this.arg$1._lambda$updateTalkUI$5();
    }
}
