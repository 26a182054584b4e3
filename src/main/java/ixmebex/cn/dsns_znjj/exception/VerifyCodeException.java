/*
 * A BaseException subtype with no extra state. Each of its four constructors forwards the given
 * message and cause unchanged.
 */
package ixmebex.cn.dsns_znjj.exception;

public class VerifyCodeException extends BaseException {
    public VerifyCodeException() {
        super();
    }

    public VerifyCodeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public VerifyCodeException(String detailMessage) {
        super(detailMessage);
    }

    public VerifyCodeException(Throwable throwable) {
        super(throwable);
    }
}
