package com.ixvoro.android.androidlibs.autoupdate;

/**
 * An UpdateListener that hears the check result as onCheckFinished.
 */
public abstract class UpdateCallback extends UpdateListener {

    @Override
    public void onCheckResult(boolean needUpdate) {
        onCheckFinished(needUpdate);
    }

    public abstract void onCheckFinished(boolean hasUpdate);
}
