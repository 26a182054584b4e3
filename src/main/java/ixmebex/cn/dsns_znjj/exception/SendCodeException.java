/*
 * A BaseException subtype that adds nothing beyond its type. Its four constructors forward message
 * and cause unchanged.
 */
package ixmebex.cn.dsns_znjj.exception;

public class SendCodeException extends BaseException {
    public SendCodeException() {
        super();
    }

    public SendCodeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SendCodeException(String detailMessage) {
        super(detailMessage);
    }

    public SendCodeException(Throwable throwable) {
        super(throwable);
    }
}
