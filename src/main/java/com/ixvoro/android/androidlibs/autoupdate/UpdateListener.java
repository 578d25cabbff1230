package com.ixvoro.android.androidlibs.autoupdate;

/**
 * An AutoUpdateListener that hears the end of a download as onDownloadComplete.
 */
public abstract class UpdateListener implements AutoUpdateListener {

    @Override
    public void onDownloadFinish() {
        onDownloadComplete();
    }

    public abstract void onDownloadComplete();
}
