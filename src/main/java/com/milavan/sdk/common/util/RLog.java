/*
 * Uploads log records and script error reports to the server as fire-and-forget requests on the
 * SDK's Volley queue. The public up overloads build a LogInfo and funnel into up(LogInfo);
 * upWeexErrorLog takes its own path with different parameters. Success and failure are only
 * written to the local log, so callers never learn the outcome.
 */
package com.milavan.sdk.common.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.model.LogInfo;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.weex.model.WXJSExceptionInfo;

import java.util.TreeMap;

import org.json.JSONObject;

public class RLog {
    private static final String TAG = "RLog";


    //@formatter:off
    /**
     *
     * 日志模型如下：
     * <code>
     *    public class LogInfo{
     *    	private String log_key; // 日志唯一key，用来统计数据
     *    	private String log_name;  // 日志名称，用于快速定位日志位置
     *    	private String log_desc; // 日志描述
     *    	private String usr_id;//用户id
     *    	private long timestamp; // 时间戳
     *    }
     * </code>
     *
     * <br>example:
     *<code>
     *   RLog.up("supply_login", this.getClass().getSimpleName(), "供货端登录");
     *</code>
     *
     * @param log_key 日志唯一key
     * @param log_name 日志名称
     * @param log_desc 日志描述
     */
    //@formatter:on
    public static void up(String log_key,String log_name,String log_desc){
        // The LogInfo constructor receives the key and description, and the setters then assign
        // the same values again.
        LogInfo info = new LogInfo(log_key, log_name, log_desc);
        info.setLog_key(log_key);
        info.setLog_desc(log_desc);

        up(info);
    }

    /**
     *
     * @param log_key 日志唯一key
     * @param log_desc 日志描述
     */
    public static void up(String log_key,String log_desc){
        // This overload has no log name; it relies on the two-argument LogInfo constructor.
        LogInfo info = new LogInfo(log_key, log_desc);

        up(info);
    }

    public static void up(final LogInfo logInfo){
        // A record is sent only when its API name is set and differs from the log-upload API
        // itself; any other record returns at once without a request.
        if(logInfo.getApi_name()==null || CNApis.LOG_UPLOAD.equalsIgnoreCase(logInfo.getApi_name())) return;

        // The request is built from the response key and sorted parameters; both handlers only
        // write to the local log, and the caller is not notified.
        JsonObjectRequest jsonObjectRequest = CPJsonObjectRequest
                .generatorLKJsonObjectRequest(CNApis.RESPONSE_LOG_UPLOAD, getParams(logInfo),
                        new CPJsonObjectRequest.RequestHandler() {
                            public void onResponseSuccess(JSONObject jsonObject) {
                                Log.i(TAG,"log up to server SUCCESS: " + logInfo);
                            }

                            public void onResponseFailed(SimpleMsg simpleMsg) {
                                Log.e(TAG,"log up to server Failed: "+simpleMsg+" \n info: "+logInfo);
                            }

                        });
        // Caching is off so each log is really sent rather than answered from Volley's cache.
        jsonObjectRequest.setShouldCache(false);

        // The method returns once the request is queued, before any response arrives.
        CourierSDK.instance().requestQueue().add(jsonObjectRequest);

    }


    private static TreeMap<String, String> getParams(LogInfo logInfo){
        // A TreeMap keeps the keys sorted, which is the order TopUtil.getBeforeSign walks when
        // building a signature string.
        TreeMap<String, String> params = new TreeMap<String, String>();

        params.put("method", CNApis.LOG_UPLOAD);

        // The whole LogInfo is sent as one JSON string under log_info.
        params.put("log_info", JSON.toJSONString(logInfo));

        return params;
    }

    private static TreeMap<String, String> getWeexParams(WXJSExceptionInfo logInfo){
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", CNApis.WEEX_LOG_UPLOAD);
        // Error reports carry the bundle address, a fixed key, the device user agent and the
        // serialized error, under a separate method name.
        params.put("bundle_url", logInfo.getBundleUrl());

        Context context = CourierSDK.instance().getApplicationContext();
        String userAgent = Environment.getUserAgent(context);
        params.put("key", "weex_key");
        params.put("user_agent_info", userAgent);
        params.put("error_info", JSON.toJSONString(logInfo));
        return params;
    }


    public static void upWeexErrorLog(final WXJSExceptionInfo logInfo){
        // A null report is dropped; unlike up(LogInfo), no API-name filter applies.
        if(logInfo == null){
            return;
        }

        JsonObjectRequest jsonObjectRequest = CPJsonObjectRequest
                .generatorLKJsonObjectRequest(CNApis.RESPONSE_WEEX_LOG_UPLOAD, getWeexParams(logInfo),
                        new CPJsonObjectRequest.RequestHandler() {
                            public void onResponseSuccess(JSONObject jsonObject) {
                                Log.i(TAG,"log up to server SUCCESS: " + logInfo);
                            }

                            public void onResponseFailed(SimpleMsg simpleMsg) {
                                Log.e(TAG,"log up to server Failed: "+simpleMsg+" \n info: "+logInfo);
                            }

                        });
        jsonObjectRequest.setShouldCache(false);

        CourierSDK.instance().requestQueue().add(jsonObjectRequest);
    }


}
