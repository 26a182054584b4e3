/*
 * A Smart360ControlException subtype, so a catch of that parent also catches it. Its four
 * constructors forward message and cause unchanged.
 */
package ixmebex.cn.dsns_znjj.exception;

/**
 * 异常：设备状态错误
 */
public class BadStateException extends Smart360ControlException {
    public BadStateException() {
        super();
    }

    public BadStateException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public BadStateException(String detailMessage) {
        super(detailMessage);
    }

    public BadStateException(Throwable throwable) {
        super(throwable);
    }
}
