/*
 * Progress callback with bytes read so far, the total length and a completion flag.
 */
package ixmebex.cn.dsns_znjj.interf;

public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
