/*
 * Extends Smart360ControlException, so a handler for the parent type also catches it. Its four
 * constructors forward message and cause unchanged.
 */
package ixmebex.cn.dsns_znjj.exception;

/**
 * 异常 :设备控制权被禁止
 */
public class MicroForbiddenException extends Smart360ControlException {
    public MicroForbiddenException() {
        super();
    }

    public MicroForbiddenException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public MicroForbiddenException(String detailMessage) {
        super(detailMessage);
    }

    public MicroForbiddenException(Throwable throwable) {
        super(throwable);
    }
}
