/*
 * Gives callers a distinct BaseException subtype to throw and catch. Its four constructors pass
 * the optional message and cause straight to the parent.
 */
package ixmebex.cn.dsns_znjj.exception;

public class AccountNotExistsException extends BaseException {
    public AccountNotExistsException() {
        super();
    }

    public AccountNotExistsException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public AccountNotExistsException(String detailMessage) {
        super(detailMessage);
    }

    public AccountNotExistsException(Throwable throwable) {
        super(throwable);
    }
}
