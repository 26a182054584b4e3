/*
 * A separate BaseException subtype that callers can catch on its own. Its four constructors hand
 * any message and cause directly to BaseException.
 */
package ixmebex.cn.dsns_znjj.exception;

public class MobileAreadyExistsException extends BaseException {
    public MobileAreadyExistsException() {
        super();
    }

    public MobileAreadyExistsException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public MobileAreadyExistsException(String detailMessage) {
        super(detailMessage);
    }

    public MobileAreadyExistsException(Throwable throwable) {
        super(throwable);
    }
}
