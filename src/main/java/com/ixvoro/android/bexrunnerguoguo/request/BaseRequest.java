/*
 * Base class for form-posted server calls: subclasses supply the URL and the two outcome methods,
 * and callers fill params and call submit. submit passes the object to TaskExecutor.executeTask,
 * and run calls execute. execute posts the form, then forwards the status code and body text
 * through a Handler bound to the main looper, so onSuccess and onHttpError run on the main thread.
 * A 2xx status goes to onSuccess, any other status goes to onHttpError, and an IOException becomes
 * onHttpError(0).
 */
package com.ixvoro.android.bexrunnerguoguo.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.ixvoro.android.bexrunnerguoguo.http.HttpHelper;
import com.ixvoro.android.bexrunnerguoguo.log.LogUtils;
import com.ixvoro.android.bexrunnerguoguo.util.ErrorHandler;
import com.ixvoro.android.bexrunnerguoguo.util.TaskExecutor;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 后台服务请求基类。
 *
 */
public abstract class BaseRequest implements Runnable {

    public ResponseHandler uiHandler = new ResponseHandler();
    /**
     * One value per key: a later putParam with the same key replaces the earlier one. The form
     * field order follows HashMap iteration, not insertion order.
     */
    protected final Map<String, String> params = new HashMap<String, String>();


    /**
     * 服务器接口地址
     *
     * @return url
     */
    public abstract String getServerUrl();

    /**
     * http请求参数
     */
    public void putParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * 构造http请求
     *
     * @return http请求
     */
    public Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        builder.url(getServerUrl());

        // Every entry in params becomes one form field. HttpHelper.buildDeviceInfoBody then turns
        // this builder into the POST body.
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        // The request builder passes through HttpHelper.addAuthHeaders, and the returned builder
        // takes the POST; builder.build() below therefore includes both.
        HttpHelper.addAuthHeaders(builder).post(HttpHelper.buildDeviceInfoBody(formEncodingBuilder));
        return builder.build();
    }

    /**
     * 执行请求
     */
    public void execute() {
        try {
            Response response = HttpHelper.execute2(buildRequest());
            int statusCode = response.code();
            // The body is read once, before the status check, so both the error path and the
            // handler message can use the same text.
            String responseString = response.body().string();
            LogUtils.debug("ServerUrl:" + getServerUrl() +
                    "   status code :" + statusCode + "   response: " + responseString);
            if (!response.isSuccessful()) {
                ErrorHandler.handleResponse(responseString);
                // A 403 still goes to ErrorHandler, but it is left out of the warning log.
                if (statusCode != 403)
                    LogUtils.warn("ServerUrl:" + getServerUrl() + "   status code :" + statusCode + "   response: " + responseString);
            }
            // The message carries (status, body) whatever the status; handleResponse decides
            // success or error on the main thread.
            uiHandler.obtainMessage(1, Pair.create(statusCode, responseString)).sendToTarget();
        } catch (IOException e) {
            e.printStackTrace();
            // No obj is attached, so handleResponse receives null and reports onHttpError(0).
            uiHandler.obtainMessage(1).sendToTarget();
        }
    }

    protected void handleResponse(Pair<Integer, String> msg) {
        if (msg == null) {
            onHttpError(0);
        } else if (msg.first / 100 == 2) {
            onSuccess(msg.second);
        } else {
            onHttpError(msg.first);
        }
    }

    public abstract void onSuccess(String jsonString);

    public abstract void onHttpError(int statusCode);

    @Override
    public void run() {
        execute();
    }

    /**
     * 提交到后台执行
     */
    public void submit() {
        TaskExecutor.executeTask(this);
    }

    public class ResponseHandler extends Handler {
        public ResponseHandler() {
            // Bound to the main looper regardless of which thread creates the request, so results
            // are always delivered there.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            handleResponse((Pair<Integer, String>) msg.obj);
        }
    }
}
