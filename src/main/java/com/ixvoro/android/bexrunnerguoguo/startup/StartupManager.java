/*
 * Runs app startup bookkeeping against the private app_preferences store. The store keeps a
 * first-install flag, cleared once the database is initialized, the last saved version code for
 * update checks, and a next-sync time in epoch milliseconds. runStartupSync reports progress to
 * uiHandler as Messages, with what 3 for steps and 2 when done. scheduleLoginTime sets the
 * next-sync time at login, and isLoginTimeReached compares the current time with it.
 */
package com.ixvoro.android.bexrunnerguoguo.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.ixvoro.android.androidlibs.common.device.AppInfo;
import com.ixvoro.android.bexrunnerguoguo.BexApplication;
import com.ixvoro.android.bexrunnerguoguo.config.AppPreferences;
import com.ixvoro.android.bexrunnerguoguo.db.DBInit;
import com.ixvoro.android.bexrunnerguoguo.log.LogUtils;

import org.joda.time.DateTime;

/**
 * 启动初始化。
 */
public class StartupManager {

    Context context;
    /**
     * 用于向主页发送初始化状态信息
     */
    Handler uiHandler;
    SharedPreferences preferences;

    public StartupManager(Handler uiHandler, Context context) {
        this.uiHandler = uiHandler;
        this.context = context;
        // The same preferences file name is used by the static scheduleLoginTime, so both read and
        // write the same keys.
        this.preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * APP是否是安装后第一次启动
     */
    public boolean isFirstInitAfterInstall() {
        // Defaults to true while the key is absent, so a fresh install reports its first launch.
        return preferences.getBoolean("first_init_after_install", true);
    }

    /**
     * APP启动过初始化后设置标志
     */
    public void completeFirstInit() {
        // The flag is cleared only after DBInit.initAll returns; if initialization throws, the
        // flag stays true and the next launch retries.
        initDatabase();
        preferences.edit().putBoolean("first_init_after_install", false).apply();
    }

    /**
     * APP是否更新过
     */
    public boolean isUpdateNeeded() {
        int currentVersion = AppInfo.getInstance(context).getVersionCode();
        int lastUpdateVersion = preferences.getInt("update_version", 0);
        // The stored version defaults to 0, so any positive version code counts as an update the
        // first time. For example, stored 5 and current 6 gives true; after saveUpdateVersion both
        // are 6, giving false.
        return currentVersion > lastUpdateVersion;
    }

    /**
     * APP保存版本信息
     */
    public void saveUpdateVersion() {
        int currentVersion = AppInfo.getInstance(context).getVersionCode();
        preferences.edit().putInt("update_version", currentVersion).apply();
    }


    /**
     * 登录操作后需要自动和服务器同步，以确保基础数据正确。
     */
    public void runStartupSync() {

        // The sync step runs when the next-sync time has passed or when AppPreferences.isLogoutApp
        // is true.
        if (isLoginTimeReached() || AppPreferences.isLogoutApp()) {
            sendStatus(3, "开始同步基础数据...");
            LogUtils.info("requestSync");
            syncPlaceholder();
        }

        sendStatus(3, "更新我的消息");
        LogUtils.info("get message");


        // The what value 2 marks the end of initialization for the handler.
        sendStatus(2, "完成初始化工作");
    }

    /**
     * 判断是否当次登录，不是当次时进行同步
     */
    public boolean isLoginTimeReached() {
        // A missing key defaults to 0, so any current time exceeds it and the first check returns
        // true.
        long nextTime = preferences.getLong("frist_time_for_login", 0);
        long currentTime = DateTime.now().getMillis();
        if (currentTime > nextTime)
            return true;
        return false;
    }

    /**
     * 登录时将下次同步时间置为次日0点
     */
    public static void scheduleLoginTime() {
        // Static, so it has no instance context; it opens the preferences through the
        // BexApplication singleton.
        BexApplication app = BexApplication.getInstance();
        SharedPreferences preferences = app.getApplicationContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        long oldNextTime = preferences.getLong("frist_time_for_login", 0);
        long currentTime = DateTime.now().getMillis();
        // The time only moves once the old one has passed, so repeated logins on one day keep the
        // same target.
        if (currentTime > oldNextTime) {
            DateTime nowTime = DateTime.now();
            nowTime = nowTime.plusDays(1);
            // Midnight at the start of the next day in the default time zone. A login at 14:30
            // stores the coming 00:00, and isLoginTimeReached stays false until then.
            DateTime nextTime = new DateTime(nowTime.getYear(), nowTime.getMonthOfYear(), nowTime.getDayOfMonth(), 0, 0, 0);
            preferences.edit().putLong("frist_time_for_login", nextTime.getMillis()).apply();
        }
    }


    private void initDatabase() {
        LogUtils.debug(" initDB");
        // 1、数据库初始化
        DBInit.initAll();
    }


    private void syncPlaceholder() {

    }

    /**
     * 发送初始化状态给主页
     */
    private void sendStatus(int msgWhat, String msgStr) {
        // Status messages are dropped quietly when no handler was given.
        if (uiHandler != null) {
            Message msg = Message.obtain();
            if (msg == null) {
                LogUtils.warn("sendMessage obtain msg is null");
            } else {
                msg.what = msgWhat;
                // obj is the status text as a String, so the receiving handler must cast it as
                // one.
                msg.obj = msgStr;
                uiHandler.sendMessage(msg);
            }
        }
    }

}
