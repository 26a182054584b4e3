/*
 * A BaseException subtype that adds no fields. Its four constructors pass any message and cause
 * straight to BaseException.
 */
package ixmebex.cn.dsns_znjj.exception;

public class OrderException extends BaseException {

    public OrderException() {
        super();
    }

    public OrderException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public OrderException(String detailMessage) {
        super(detailMessage);
    }

    public OrderException(Throwable throwable) {
        super(throwable);
    }
}
