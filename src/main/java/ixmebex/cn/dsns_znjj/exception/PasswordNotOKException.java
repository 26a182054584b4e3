/*
 * A distinct BaseException subtype that callers can catch separately. Its four constructors
 * forward message and cause unchanged.
 */
package ixmebex.cn.dsns_znjj.exception;

public class PasswordNotOKException extends BaseException {
    public PasswordNotOKException() {
        super();
    }

    public PasswordNotOKException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public PasswordNotOKException(String detailMessage) {
        super(detailMessage);
    }

    public PasswordNotOKException(Throwable throwable) {
        super(throwable);
    }
}
