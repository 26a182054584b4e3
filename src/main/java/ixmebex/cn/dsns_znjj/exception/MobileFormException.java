/*
 * A BaseException subtype with no extra state. Each of its four constructors forwards the given
 * message and cause unchanged.
 */
package ixmebex.cn.dsns_znjj.exception;

public class MobileFormException extends BaseException {
    public MobileFormException() {
        super();
    }

    public MobileFormException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public MobileFormException(String detailMessage) {
        super(detailMessage);
    }

    public MobileFormException(Throwable throwable) {
        super(throwable);
    }
}
