/*
 * Maps display names of API servers to base URLs and builds endpoint URLs from the chosen base.
 * setServiceBase accepts only names from syncServerUrls and saves both the URL and the name in the
 * default preferences. The endpoint getters rebuild their URLs from the saved base on every call.
 * getServerInfos and getTimeSyncInfos build ServerInfo lists for checking reachability by ping and
 * by a time-sync post.
 */
package com.ixvoro.android.bexrunnerguoguo.config;

import android.text.TextUtils;

import com.ixvoro.android.bexrunnerguoguo.bean.ServerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class ServerConfig {

    final static Hashtable<String, String> serverUrls = new Hashtable<String, String>() {
        {
            put("HSCE_TEST_87", "http://test.m.server.example/runnerguoguoapi/");
            put("HSCEDEV_DEV_86", "http://dev.m.server.example/runnerguoguoapi/");
            put("HSCEUat_Uat", "http://uat.m.server.example/runnerguoguoapi/");
            put("HSCEDemo_Demo", "http://demo.m.server.example/runnerguoguoapi/");
            put("主服务器", "http://hsrns.m.server.example/runnerguoguoapi/");
            put("主服务器-电信", "http://handsetctc.appl.server.example/runnerguoguoapi/");
            put("主服务器-网通", "http://handsetcnc.appl.server.example/runnerguoguoapi/");
            put("主服务器-电信IP", "http://203.0.113.1/runnerguoguoapi/");
            put("主服务器-联通IP", "http://203.0.113.2/runnerguoguoapi/");
            put("主服务器-移动IP", "http://203.0.113.3/runnerguoguoapi/");
            put("备用服务器", "http://handset2.appl.server.example/runnerguoguoapi/");
            put("备用服务器-电信IP", "http://203.0.113.4/runnerguoguoapi/");
            put("备用服务器-网通IP", "http://203.0.113.5/runnerguoguoapi/");
            put("云服务器", "http://yun.m.server.example/runnerguoguoapi/");
        }
    };

    /**
     * Each value is a base URL ending in '/', so endpoint paths are appended directly after it.
     */
    final static Hashtable<String, String> syncServerUrls = new Hashtable<String, String>() {
        {
            put("主服务器", "http://hsrns.m.server.example/runnerguoguoapi/");
            put("主服务器-电信", "http://handsetctc.appl.server.example/runnerguoguoapi/");
            put("主服务器-网通", "http://handsetcnc.appl.server.example/runnerguoguoapi/");
            put("主服务器-电信IP", "http://203.0.113.1/runnerguoguoapi/");
            put("主服务器-联通IP", "http://203.0.113.2/runnerguoguoapi/");
            put("主服务器-移动IP", "http://203.0.113.3/runnerguoguoapi/");
            put("备用服务器", "http://handset2.appl.server.example/runnerguoguoapi/");
            put("备用服务器-电信IP", "http://203.0.113.4/runnerguoguoapi/");
            put("备用服务器-网通IP", "http://203.0.113.5/runnerguoguoapi/");
        }
    };

    /**
     * Hashtable key order is unspecified, so the list does not follow the order the entries were
     * put; Collections.list copies the keys into a new list.
     */
    public static List<String> getServerNames() {
        return Collections.list(syncServerUrls.keys());
    }

    public static List<ServerInfo> getServerInfos() {
        List<ServerInfo> list = new ArrayList<>();
        // names and urls are parallel arrays paired by index, so a new server needs an entry at
        // the same position in both. The urls here are bare hosts or IPs with no scheme, as used
        // for a ping check.
        String[] names = new String[]{"主服务器", "主服务器-电信", "主服务器-网通", "主服务器-电信IP", "主服务器-联通IP", "主服务器-移动IP", "备用服务器", "备用服务器-电信IP", "备用服务器-网通IP"};
        String[] urls = new String[]{"hsce.m.server.example", "handsetctc.appl.server.example", "handsetcnc.appl.server.example", "203.0.113.1", "203.0.113.2", "203.0.113.3", "handset2.appl.server.example", "203.0.113.4", "203.0.113.5"};
        for (int i = 0; i < names.length; i++) {
            ServerInfo info = new ServerInfo();
            info.serverName = names[i];
            info.serverUrl = urls[i];
            info.checkType = "ping";
            list.add(info);
        }
        return list;
    }

    public static List<ServerInfo> getTimeSyncInfos() {
        List<ServerInfo> list = new ArrayList<>();
        List<String> names = getServerNames();
        for (int i = 0; i < names.size(); i++) {
            ServerInfo info = new ServerInfo();
            info.serverName = names.get(i);
            info.serverUrl = syncServerUrls.get(names.get(i)) + "v1/ServerTimeService/SyncTime";
            info.checkType = "post";
            list.add(info);
        }
        return list;
    }

    /**
     * The default matches the default of getServiceBaseUrl, which is the syncServerUrls entry for
     * this name, so an untouched install reports a consistent pair.
     */
    public static String getServiceBaseName() {
        return AppPreferences.getDefaultPreferences().getString("Key_ServiceBaseName", "主服务器");
    }

    private static void saveServiceBaseName(String serviceBaseName) {
        AppPreferences.getDefaultPreferences().edit().putString("Key_ServiceBaseName", serviceBaseName).commit();
    }

    /**
     * An unknown name is ignored without error, including a name present only in serverUrls. The
     * URL and the name are saved by two separate commits.
     */
    public static void setServiceBase(String serviceBaseName) {
        String serviceBaseUrl = syncServerUrls.get(serviceBaseName);
        if (!TextUtils.isEmpty(serviceBaseUrl)) {
            saveServiceBaseUrl(serviceBaseUrl);
            saveServiceBaseName(serviceBaseName);
        }
    }

    public static String getServiceBaseUrl() {
        return AppPreferences.getDefaultPreferences().getString("Key_ServiceBaseUrl", "http://hsrns.m.server.example/runnerguoguoapi/");
    }

    private static void saveServiceBaseUrl(String serviceBaseUrl) {
        AppPreferences.getDefaultPreferences().edit().putString("Key_ServiceBaseUrl", serviceBaseUrl).commit();
    }

    /**
     * Rebuilt from the saved base on every call, so a setServiceBase change applies to the next
     * request.
     */
    public static String getValidateUserUrl() {
        return getServiceBaseUrl() + "v1/UserValidationService/ValidateUser";
    }

    public static String getSendCrashUrl() {
        return getServiceBaseUrl() + "v1/SendSmsNGMailService/SendSmsNGMailCrash";
    }

    public static String getSubmitUrl() {
        return getServiceBaseUrl() + "v1/GuoGuoInfoService/Submit";
    }
}
