/*
 * Reports each uncaught throwable through CoreData, then hands it to the handler that was
 * installed before, so that handler still runs.
 */
package com.ws.sdk;

import com.ws.up.frame.CoreData;

final class ChainedExceptionHandler implements Thread.UncaughtExceptionHandler {
    final Thread.UncaughtExceptionHandler delegate;

    ChainedExceptionHandler(Thread.UncaughtExceptionHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        CoreData.reportThrowable(e);
        // A null delegate means no handler was installed before; the throwable is then only
        // reported.
        if (this.delegate != null) {
            this.delegate.uncaughtException(thread, e);
        }
    }
}
