/*
 * Builds and sends HTTP requests through one shared OkHttpClient. A caller first adds the standard
 * headers with addAuthHeaders. If a form body is needed, it builds it with buildDeviceInfoBody,
 * and then it runs the request synchronously with execute2. The client and its 30-second connect
 * timeout are shared by every request from this class.
 */
package com.ixvoro.android.bexrunnerguoguo.http;

import com.ixvoro.android.androidlibs.common.json.JsonUtil;
import com.ixvoro.android.bexrunnerguoguo.BexApplication;
import com.ixvoro.android.bexrunnerguoguo.util.DeviceUtils;
import com.ixvoro.android.bexrunnerguoguo.util.UserSession;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class HttpHelper {
    private static final OkHttpClient httpClient = new OkHttpClient();

    static {
        // Runs once when the class loads, so the timeout is set before any request can use the
        // client.
        httpClient.setConnectTimeout(30, TimeUnit.SECONDS);
    }

    /**
     * 为http请求添加授权头信息
     *
     * @param request 请求
     */
    public static Request.Builder addAuthHeaders(Request.Builder request) {
        BexApplication.getInstance();
        // The site, user and token headers are added only when a user session exists; anonymous
        // requests still get the client headers below.
        if (UserSession.getUser() != null) {
            request.addHeader("X-Auth-Site", UserSession.getSiteCode())
                    .addHeader("X-Auth-User", UserSession.getUserCode())
                    .addHeader("X-Auth-Token", UserSession.getToken());
        }
        // Each call produces a fresh client time and a new random UUID for X-Sequence. That makes
        // the sequence value unique per request. The same builder is returned for chaining.
        request.addHeader("X-ClientVersion", String.valueOf(DeviceUtils.getSdkVersion()) + "-guoguo")
                .addHeader("X-ClientTime", DateTime.now().toString())
                .addHeader("X-SerializationType", "json")
                .addHeader("X-Sequence", UUID.randomUUID().toString());
        return request;
    }

    /**
     * 构造带设备信息的请求体
     */
    public static RequestBody buildDeviceInfoBody(FormEncodingBuilder body) {
        // Adds the device info as one JSON string field and then builds the body, so any fields
        // must be added to the builder before this call.
        return body.add("xDeviceInfo", JsonUtil.toJson(DeviceUtils.getDeviceInfo(BexApplication.getInstance()))).build();
    }

    /**
     * Blocks the calling thread until the response arrives; network failures surface as
     * IOException.
     */
    public static Response execute2(Request request) throws IOException {
        if (request == null) {
            throw new NullPointerException("The request can not be null");
        }
        return httpClient.newCall(request).execute();
    }
}
