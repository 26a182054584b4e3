/*
 * A separate BaseException subtype that callers can catch by itself. Its four constructors pass
 * message and cause straight through.
 */
package ixmebex.cn.dsns_znjj.exception;

public class UserInfoNotFoundException extends BaseException {
    public UserInfoNotFoundException() {
        super();
    }

    public UserInfoNotFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public UserInfoNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    public UserInfoNotFoundException(Throwable throwable) {
        super(throwable);
    }
}
