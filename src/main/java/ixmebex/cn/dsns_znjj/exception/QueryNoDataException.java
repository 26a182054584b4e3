/*
 * A BaseException subtype with no added state. Its four constructors hand any message and cause
 * straight to the parent.
 */
package ixmebex.cn.dsns_znjj.exception;

public class QueryNoDataException extends BaseException {
    public QueryNoDataException() {
        super();
    }

    public QueryNoDataException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public QueryNoDataException(String detailMessage) {
        super(detailMessage);
    }

    public QueryNoDataException(Throwable throwable) {
        super(throwable);
    }
}
