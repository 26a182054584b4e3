/*
 * Extends Smart360ControlException, so a catch of that parent also covers it. Its four
 * constructors forward the optional message and cause unchanged.
 */
package ixmebex.cn.dsns_znjj.exception;

/**
 * 异常:网关不在线
 */
public class SmallzhiBoxNotOnlineException extends Smart360ControlException {
    public SmallzhiBoxNotOnlineException() {
        super();
    }

    public SmallzhiBoxNotOnlineException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SmallzhiBoxNotOnlineException(String detailMessage) {
        super(detailMessage);
    }

    public SmallzhiBoxNotOnlineException(Throwable throwable) {
        super(throwable);
    }
}
