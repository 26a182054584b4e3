/*
 * Common parent of BadStateException, MicroForbiddenException, NoSmallzhiBoxException and
 * SmallzhiBoxNotOnlineException, so a single catch handles all four. It passes message and cause
 * to BaseException.
 */
package ixmebex.cn.dsns_znjj.exception;

/**
 * 异常: Smart360Control返回的异常
 */
public class Smart360ControlException extends BaseException {
    public Smart360ControlException() {
        super();
    }

    public Smart360ControlException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public Smart360ControlException(String detailMessage) {
        super(detailMessage);
    }

    public Smart360ControlException(Throwable throwable) {
        super(throwable);
    }
}
