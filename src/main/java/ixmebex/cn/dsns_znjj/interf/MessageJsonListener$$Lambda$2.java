/*
 * Runnable that captures a MessageJsonListener, a Gson and a message string. When run, it hands
 * the Gson and then the message, in that order, to the listener's _lambda$get0x2B$1.
 */
package ixmebex.cn.dsns_znjj.interf;

import com.google.gson.Gson;

final class MessageJsonListener$$Lambda$2 implements Runnable {
    private final MessageJsonListener arg$1;
    private final Gson arg$2;//解析json的对象
    private final String arg$3;

    private MessageJsonListener$$Lambda$2(MessageJsonListener mMessageJsonListener, Gson gson, String message) {
        this.arg$1 = mMessageJsonListener;
        this.arg$2 = gson;
        this.arg$3 = message;
    }

    private static Runnable get$Lambda(MessageJsonListener mMessageJsonListener, Gson gson, String message) {
        return new MessageJsonListener$$Lambda$2(mMessageJsonListener, gson, message);
    }

    /**
     * Public factory; each call returns a fresh Runnable, so the captured values are fixed when it
     * is created.
     */
    public static Runnable lambdaFactory$(MessageJsonListener mMessageJsonListener, Gson gson, String message) {
        return new MessageJsonListener$$Lambda$2(mMessageJsonListener, gson, message);
    }

    @Override
    public void run() {
        this.arg$1._lambda$get0x2B$1(this.arg$2, this.arg$3);
    }
}
