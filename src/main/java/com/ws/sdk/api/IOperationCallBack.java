/*
 * Reports the outcome of an operation: success, or failure with a message.
 */
package com.ws.sdk.api;

public interface IOperationCallBack {
    void onSucceeded();
    void onFailed(String err);
}
