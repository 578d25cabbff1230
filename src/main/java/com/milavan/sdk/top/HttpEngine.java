package com.milavan.sdk.top;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.litesuits.http.HttpConfig;
import com.litesuits.http.LiteHttp;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.top.model.ApiParam;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.top.model.TopDataWrap;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

import workflow.function.SupplierTask;

/**
 * The gateway client: signs an ApiParam's parameters, sends them (litesuits http) and unwraps the
 * reply under "&lt;method with dots as _&gt;_response"; an "error_response" is thrown as TopException.
 */
public class HttpEngine {
    private static final String TAG = "HttpEngine";
    private final LiteHttp liteHttp = new LiteHttp();
    private String appKey;
    private ITopSign topSign;

    public HttpEngine(Context context, String appKey) {
        this.appKey = appKey;
    }

    public HttpConfig httpConfig() {
        return liteHttp.getConfig();
    }

    public HttpEngine setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public void setTopSign(ITopSign topSign) {
        this.topSign = topSign;
    }

    /**
     * The gateway's system parameters, put before signing.
     */
    public static void putSystemParams(TreeMap<String, String> params, String appKey) {
        params.put("app_key", appKey);
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        params.put("format", "json");
        params.put("v", "2.0");
        params.put("sign_method", "md5");
    }

    /**
     * The object under the method's response key; throws TopException for an error object.
     */
    public static JSONObject unwrap(String methodName, String body) {
        JSONObject root = JSON.parseObject(body);
        if (root == null) throw new TopException(error("empty reply"));
        JSONObject err = root.getJSONObject("error_response");
        if (err != null) throw new TopException(err.toJavaObject(TopException.TopError.class));
        JSONObject inner = root.getJSONObject(methodName.replace('.', '_') + "_response");
        if (inner == null) throw new TopException(error("no " + methodName + " reply"));
        return inner;
    }

    private static TopException.TopError error(String msg) {
        TopException.TopError e = new TopException.TopError();
        e.code = "-1";
        e.msg = msg;
        return e;
    }

    private <T> JSONObject send(final ApiParam<T> param) {
        String method = param.isPost() ? "POST" : "GET";
        TreeMap<String, String> params = param.buildParams(method, new ITopSign() {
            @Override
            public String sign(TreeMap<String, String> p) {
                putSystemParams(p, appKey);
                return topSign.sign(p);
            }
        });
        String url = param.buildUrl(httpConfig().getBaseUrl());
        if (httpConfig().isDebugged() && param.printDetail()) Log.d(TAG, "request " + url + " " + params);
        try {
            String body = liteHttp.perform(param.isPost(), url, params);
            return unwrap(param.methodName(), body);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public <T> TopData<T> connect(ApiParam<T> param) {
        TopData<T> ret = new TopData<>();
        JSONObject inner = send(param);
        ret.body = inner.toJSONString();
        ret.modelData = inner.toJavaObject(param.dataType());
        return ret;
    }

    public <T> TopDataWrap<T> connectOptData(ApiParam<T> param) {
        JSONObject inner = send(param);
        TopDataWrap<T> ret = new TopDataWrap<>();
        ret.is_success = inner.getBooleanValue("is_success");
        ret.request_id = inner.getString("request_id");
        ret.data = inner.getObject("data", param.dataType());
        return ret;
    }

    public <T> SupplierTask<TopData<T>> createAction(final ApiParam<T> param) {
        return new SupplierTask<TopData<T>>() {
            @Override
            public TopData<T> start() {
                return connect(param);
            }
        };
    }

    public <T> SupplierTask<TopDataWrap<T>> createDataAction(final ApiParam<T> param) {
        return new SupplierTask<TopDataWrap<T>>() {
            @Override
            public TopDataWrap<T> start() {
                return connectOptData(param);
            }
        };
    }
}
