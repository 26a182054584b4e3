/*
 * Wraps the activity's _lambda$onResume$0 step in a Runnable that carries only the activity
 * reference.
 */
package ixmebex.cn.dsns_znjj.activity.cameraactivity;

final /* synthetic */ class EZRealPlayActivity$$Lambda$3 implements Runnable {
    private final EZRealPlayActivity arg$1;

    private EZRealPlayActivity$$Lambda$3(EZRealPlayActivity eZRealPlayActivity) {
        this.arg$1 = eZRealPlayActivity;
    }

    private static Runnable get$Lambda(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$3(eZRealPlayActivity);
    }

    public static Runnable lambdaFactory$(EZRealPlayActivity eZRealPlayActivity) {
        return new EZRealPlayActivity$$Lambda$3(eZRealPlayActivity);
    }

    /**
     * The step runs on whatever thread executes this Runnable.
     */
    public void run() {
        this.arg$1._lambda$onResume$0();
    }
}
