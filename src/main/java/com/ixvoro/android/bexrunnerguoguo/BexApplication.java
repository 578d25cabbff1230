/*
 * Sets up the process on start. It records itself as the static instance, opens the ORM database
 * helper, starts Fabric analytics and crash reporting, and configures ACRA so crash reports go to
 * SysLogReportSender and a toast is shown. Static helpers give other code the database helper, a
 * token-error flag setter and an app relaunch.
 */
package com.ixvoro.android.bexrunnerguoguo;

import android.content.Intent;
import android.support.multidex.MultiDexApplication;

import com.ixvoro.android.bexrunnerguoguo.util.TelephonyInfo;
import com.ixvoro.android.bexrunnerguoguo.util.UserSession;
import com.ixvoro.android.bexrunnerguoguo.db.DatabaseHelper;
import com.ixvoro.android.bexrunnerguoguo.log.SysLogReportSender;
import com.milavan.sdk.CNCourierSDK;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import io.fabric.sdk.android.Fabric;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * The listed fields are what ACRA gathers for each report; TOAST mode shows crash_toast instead of
 * a dialog.
 */
@ReportsCrashes(
        customReportContent = {
                ReportField.REPORT_ID,
                ReportField.APP_VERSION_CODE,
                ReportField.APP_VERSION_NAME,
                ReportField.PACKAGE_NAME,
                ReportField.PHONE_MODEL,
                ReportField.ANDROID_VERSION,
                ReportField.BUILD,
                ReportField.BRAND,
                ReportField.PRODUCT,
                ReportField.TOTAL_MEM_SIZE,
                ReportField.AVAILABLE_MEM_SIZE,
                ReportField.STACK_TRACE,
                ReportField.DISPLAY,
                ReportField.USER_APP_START_DATE,
                ReportField.USER_CRASH_DATE,
                ReportField.LOGCAT,
                ReportField.IS_SILENT,
                ReportField.DEVICE_ID,
                ReportField.INSTALLATION_ID,
                ReportField.DEVICE_FEATURES,
                ReportField.ENVIRONMENT,
                ReportField.SETTINGS_SYSTEM,
                ReportField.SETTINGS_SECURE,
                ReportField.SETTINGS_GLOBAL,
                ReportField.MEDIA_CODEC_LIST,
                ReportField.THREAD_DETAILS,
                ReportField.USER_IP
        },
        forceCloseDialogAfterToast = false,
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.crash_toast)
public class BexApplication extends MultiDexApplication {

    // Assigned in onCreate, so getInstance returns null until then, and getDatabaseHelper depends
    // on it.
    static BexApplication instance;

    public static BexApplication getInstance() {
        return instance;
    }

    static final String tag = "BexApplication";

    DatabaseHelper databaseHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that the later steps of this method, and anything they trigger, can
        // already reach getInstance.
        instance = this;
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        // Called only so the singleton is created at startup; the returned instance is not kept.
        TelephonyInfo.getInstance();
        initAnalysis();
        initACRA();
        CNCourierSDK.instance().init(getApplicationContext(), "YOUR_APP_KEY");
    }

    //利用ACRA进行BUG自动收集更新
    private void initACRA() {
        // ACRA.init must come before getErrorReporter; the default senders are then removed so
        // that SysLogReportSender is the only one.
        ACRA.init(this);
        ACRA.getErrorReporter().removeAllReportSenders();
        ACRA.getErrorReporter().addReportSender(new SysLogReportSender(this));
    }

    private void initAnalysis() {
        Fabric.with(this, new Answers());
        Fabric.with(this, new Crashlytics());
    }

    public static void onInvalidToken() {
        // The flag is only set here and never cleared in this class, so repeated calls leave it
        // true; LoginActivity clears it after a successful login.
        if (!UserSession.getInstance().isTokenError()) {
            UserSession.getInstance().setTokenError(true);
        }
    }

    // Starts the package's launcher intent; it does not itself stop the current process or
    // activities.
    public void restartApp() {
        Intent mStartActivity = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        startActivity(mStartActivity);
    }

    public static DatabaseHelper getDatabaseHelper() {
        return getInstance().databaseHelper;
    }


}
