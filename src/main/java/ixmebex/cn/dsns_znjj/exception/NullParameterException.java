/*
 * Thrown for a null required argument; being a BaseException subclass, it is caught by any
 * BaseException handler, and each constructor just hands its arguments to the parent.
 */
package ixmebex.cn.dsns_znjj.exception;

/**
 * 参数为空: a required argument was null (DoorLockUtils).
 */
public class NullParameterException extends BaseException {

    public NullParameterException() {
        super();
    }

    public NullParameterException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NullParameterException(String detailMessage) {
        super(detailMessage);
    }

    public NullParameterException(Throwable throwable) {
        super(throwable);
    }
}
