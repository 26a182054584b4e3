/*
 * Callback reporting a download's outcome: the downloaded File, or a failure without detail.
 */
package ixmebex.cn.dsns_znjj.interf;

import java.io.File;

public interface OnDownloadListener {
    /**
     * 下载成功
     */
    void onDownloadSuccess(File file);

    /**
     * 下载失败
     */
    void onDownloadFailed();
}
