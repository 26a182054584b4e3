package ixmebex.cn.dsns_znjj.exception;

/**
 * 异常基类: server error codes (UserDao) and bad arguments; its message is shown to the user.
 */
public class BaseException extends Exception {

    public BaseException() {
        super();
    }

    public BaseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public BaseException(String detailMessage) {
        super(detailMessage);
    }

    public BaseException(Throwable throwable) {
        super(throwable);
    }
}
