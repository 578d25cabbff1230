package com.ixvoro.android.androidlibs.autoupdate;

/**
 * Callbacks of AutoUpdateApk, all on the main thread.
 */
public interface AutoUpdateListener {

    void onCheckStart();

    void onCheckResult(boolean needUpdate);

    void onCheckError(String errorCode, Throwable e);

    void onDownloadStart();

    /**
     * @param progress percent done, 0 to 100
     */
    void onDownloadProgress(long progress);

    void onDownloadFinish();

    void onDownloadError(String errorCode, Throwable e);
}
