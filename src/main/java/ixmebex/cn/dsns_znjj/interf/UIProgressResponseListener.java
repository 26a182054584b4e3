package ixmebex.cn.dsns_znjj.interf;

import android.os.Handler;
import android.os.Looper;

/**
 * A ProgressResponseListener whose reports are handed to onUIResponseProgress on the main thread,
 * so a subclass may touch views or notifications there.
 */
public abstract class UIProgressResponseListener implements ProgressResponseListener {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onResponseProgress(final long bytesRead, final long contentLength, final boolean done) {
        handler.post(() -> onUIResponseProgress(bytesRead, contentLength, done));
    }

    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);
}
