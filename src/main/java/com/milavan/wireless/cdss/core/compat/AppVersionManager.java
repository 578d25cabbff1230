/*
 * Discards stored sync sequence data whenever the app version differs from the one SequenceManager
 * saved, then stores the new version; both methods are synchronized on the class so the compare,
 * clear and save run as one step.
 */
package com.milavan.wireless.cdss.core.compat;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.SequenceManager;
import com.milavan.wireless.cdss.utils.LOG;
import com.milavan.wireless.cdss.utils.sys.AppHelper;

/**
 * APP版本管理器
 *
 */
public class AppVersionManager {

    /**
     * app版本更新
     *
     * @param appVersion app的最新版本
     */
    public static synchronized void updateAppVersion(String appVersion) {
        if (LOG.debugMode) {
            LOG.i("AppVersionManager.updateAppVersion() enter appVersion=" + appVersion);
        }
        // An empty version is ignored and leaves stored data untouched.
        if (!TextUtils.isEmpty(appVersion)) {
            String oldAppVersion = SequenceManager.getAppVersion();
            // No stored version is treated like a change: sequences are cleared and the version
            // saved, e.g. on first launch.
            if (TextUtils.isEmpty(oldAppVersion)) {
                SequenceManager.clear();
                SequenceManager.saveAppVersion(appVersion);
            } else if (!oldAppVersion.equals(appVersion)) { // 不相同，则清除历史同步序号信息
                SequenceManager.clear();
                SequenceManager.saveAppVersion(appVersion);
            }
        }
    }

    /**
     * app版本初始化
     */
    public static synchronized void initAppVersion() {
        if (LOG.debugMode) {
            LOG.i("AppVersionManager.initAppVersion() enter");
        }
        // Only when CDSSContext.appVersion is empty is the version read from the package through
        // AppHelper; otherwise this method does nothing.
        if (TextUtils.isEmpty(CDSSContext.appVersion)) {
            Context context = CDSSContext.appContext;
            String appVersion = AppHelper.getAppVersion(context);
            updateAppVersion(appVersion);
        }
    }

}
