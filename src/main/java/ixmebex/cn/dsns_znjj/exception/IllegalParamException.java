package ixmebex.cn.dsns_znjj.exception;

/**
 * 参数不合法: server error code 2002, or a bad argument found before sending (DoorLockUtils).
 */
public class IllegalParamException extends BaseException {

    public IllegalParamException() {
        super();
    }

    public IllegalParamException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public IllegalParamException(String detailMessage) {
        super(detailMessage);
    }

    public IllegalParamException(Throwable throwable) {
        super(throwable);
    }
}
