/*
 * Runnable that captures a MessageJsonListener and a message string. When run, it passes the
 * message to the listener's _lambda$get0x00Red$0, so the call waits for whoever executes the
 * Runnable.
 */
package ixmebex.cn.dsns_znjj.interf;

final class MessageJsonListener$$Lambda$1 implements Runnable {
    private final MessageJsonListener arg$1;
    private final String arg$2;

    private MessageJsonListener$$Lambda$1(MessageJsonListener mMessageJsonListener, String message) {
        this.arg$1 = mMessageJsonListener;
        this.arg$2 = message;
    }

    private static Runnable get$Lambda(MessageJsonListener mMessageJsonListener, String message) {
        return new MessageJsonListener$$Lambda$1(mMessageJsonListener, message);
    }

    /**
     * Public factory; like get$Lambda, it builds a new instance on every call.
     */
    public static Runnable lambdaFactory$(MessageJsonListener mMessageJsonListener, String message) {
        return new MessageJsonListener$$Lambda$1(mMessageJsonListener, message);
    }

    @Override
    public void run() {
        this.arg$1._lambda$get0x00Red$0(this.arg$2);
    }
}
