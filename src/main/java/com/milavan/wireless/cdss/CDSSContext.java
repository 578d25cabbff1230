/*
 * Process-wide static configuration for the sync library: application context, service id, app
 * key, app version, user id, group, free-form kv parameters and the version each topic sends in
 * its init request. init stores the context and group, loads the schema configuration and starts
 * alarm monitoring and report upload. bindUser and unbindUser pass user changes on to
 * BusinessFacade. Only those two methods are synchronized; all other fields are plain statics.
 */
package com.milavan.wireless.cdss;

import android.app.Application;
import android.text.TextUtils;

import com.milavan.wireless.cdss.core.compat.AppVersionManager;
import com.milavan.wireless.cdss.core.facade.BusinessFacade;
import com.milavan.wireless.cdss.db.SchemaContext;
import com.milavan.wireless.cdss.entity.appkey.AppKey;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.report.MonitorReporter;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.HashMap;
import java.util.Map;

public class CDSSContext {
    /*
     业务方执行初始化的时候需要传入自己应用的全局context
     */

    public static Application appContext;
    public static String accsServiceId;

    public static AppKey appKey;

    //当前应用版本号
    public static String appVersion = "";

    //CDSS未指定初始topic默认版本号使用的版本号
    public static final String defaultTopicVersion = "1.0";

    //每个topic初始化请求使用的版本号
    private static Map<String, String> initReqTopicVersionParams = new HashMap<String, String>();

    /**
     * Falls back to defaultTopicVersion when no version was set or an empty one was set, so a
     * topic never passed to setTopicInitReqParam yields "1.0".
     */
    public static String getInitReqVersionByTopic(String topic) {
        String version = initReqTopicVersionParams.get(topic);
        if (TextUtils.isEmpty(version)) {
            version = defaultTopicVersion;
        }

        return version;
    }

    //多次执行时, 以最后一次设置的版本号为准
    public static void setTopicInitReqParam(Topic topic) {
        if (topic != null) {
            // Keyed by name; a Topic with a null version is stored but read back as the default.
            CDSSContext.initReqTopicVersionParams.put(topic.name, topic.version);
        }
    }
    /*
      业务方设置的kv参数
     */
    public static final Map<String, String> kvParams = new HashMap<String, String>();

    public static String userId;
    public static String group;//分组标示, 自定义

    public static void init(Application context, String group) {
        CDSSContext.appContext = context;
        CDSSContext.group = group;
        // Loads the schema configuration through the SchemaContext singleton before the alarm and
        // report monitors start with the same context.
        SchemaContext.getInstance().schemaConfigManager.initData();
        //CDSS初始化的时候, 初始化报警系统和报警上传系统
        AlarmMonitor.init(context);
        new MonitorReporter(context).init();
    }

    public static void setAppContext(Application context) {
        if (context != null) {
            CDSSContext.appContext = context;
        }
    }

    public static void setACCSServiceId(String serviceId) {
        if (serviceId != null) {
            CDSSContext.accsServiceId = serviceId;
        }
    }

    /**
     * 设置当前应用版本号
     */
    public static void setAppVersion(String version) {
        // Stored even when null, then passed on to AppVersionManager.
        appVersion = version;
        AppVersionManager.updateAppVersion(appVersion);
    }

    public static void putKV(String key, String value) {
        if (key != null && value != null) {
            kvParams.put(key, value);
        }
    }

    public synchronized static void bindUser(final String userId) {
        CDSSLogger.debug("INIT", "bindUser:{}", userId);
        // A null id keeps the previous userId, yet asyncInitOnBindUser still runs.
        if (userId != null) {
            CDSSContext.userId = userId;
        }
        BusinessFacade.asyncInitOnBindUser();
    }

    public synchronized static void unbindUser() {
        // Logs the current userId; this method leaves the field unchanged.
        CDSSLogger.debug("INIT", "unbindUser:{}", userId);
        BusinessFacade.unbindUser();
    }

    /**
     * Builds the id from the kv "imei" value, if set, followed by the current epoch milliseconds;
     * for example, imei "abc" at 1000 ms gives "abc1000", and two calls in the same millisecond
     * give the same id.
     */
    public static String getRequestId() {
        StringBuffer requestId = new StringBuffer();
        String imei = kvParams.get("imei");
        if (!TextUtils.isEmpty(imei)) {
            requestId.append(imei);
        }
        requestId.append(System.currentTimeMillis());
        return requestId.toString();
    }

    public static void setAppKeyInfo(final AppKey appkey) {
        CDSSContext.appKey = appkey;
    }
}
