/*
 * Extends Smart360ControlException, so catching that parent also catches this type. Its four
 * constructors pass message and cause through unchanged.
 */
package ixmebex.cn.dsns_znjj.exception;

/**
 * 异常: 没有找到网关
 */
public class NoSmallzhiBoxException extends Smart360ControlException {
    public NoSmallzhiBoxException() {
        super();
    }

    public NoSmallzhiBoxException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NoSmallzhiBoxException(String detailMessage) {
        super(detailMessage);
    }

    public NoSmallzhiBoxException(Throwable throwable) {
        super(throwable);
    }
}
