/*
 * Plain holder for one server check's name, type, URL, state, elapsed time and details, all as
 * strings; the STATE_ constants give state texts.
 */
package com.ixvoro.android.bexrunnerguoguo.bean;

/**
 * 网络检测
 *
 */


public class ServerInfo {
    public static final String STATE_PASSED="正常";
    public static final String STATE_FAILED="异常";
    public static final String STATE_NO_RESPONSE = "无响应";
    public static final String STATE_NULL = null;

    public String serverName;
    public String checkType;
    public String serverUrl;
    public String serverState;
    public String useTime;
    public String details;


}
