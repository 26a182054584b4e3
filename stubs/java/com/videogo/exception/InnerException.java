// Stand-in for the EZVIZ (videogo) camera SDK: checked error of the SDK's own helpers (e.g. saving a
// captured picture), with an error code.
package com.videogo.exception;

public class InnerException extends Exception {
    private final int errorCode;

    public InnerException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
