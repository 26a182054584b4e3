/*
 * A distinct BaseException subtype that callers can catch on its own. Its four constructors
 * forward message and cause unchanged.
 */
package ixmebex.cn.dsns_znjj.exception;

public class UserIdIsNullException extends BaseException {
    public UserIdIsNullException() {
        super();
    }

    public UserIdIsNullException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public UserIdIsNullException(String detailMessage) {
        super(detailMessage);
    }

    public UserIdIsNullException(Throwable throwable) {
        super(throwable);
    }
}
