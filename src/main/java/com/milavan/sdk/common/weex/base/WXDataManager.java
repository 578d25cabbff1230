/*
 * Answers a page's local data request by API name, with no network. init must run first, because
 * the user agent needs the saved context.
 */
package com.milavan.sdk.common.weex.base;

import android.content.Context;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;

/**
 * Data a page reads locally (the top module's fetchData), by API name: the user agent, the SDK
 * environment and the saved value of a preference key.
 */
public class WXDataManager {
    public static final String API_USER_AGENT = "user_agent";
    public static final String API_SDK_ENV = "sdk_env";
    public static final String API_PREFERENCE = "preference";

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static CNWXResponse getResponse(CNWXRequest request) {
        CNWXResponse<Object> response = new CNWXResponse<>();
        // Starts as a success; only the preference case and unknown APIs turn it false.
        response.success = true;
        if (API_USER_AGENT.equals(request.api)) {
            response.data = Environment.getUserAgent(context);
        } else if (API_SDK_ENV.equals(request.api)) {
            response.data = String.valueOf(CourierSDK.instance().getSdkEnv());
        } else if (API_PREFERENCE.equals(request.api) && request.data != null && request.data.get("key") != null) {
            response.data = CourierSDK.instance().preferences().getString(request.data.get("key"), null);
            // A key with no saved value gives data null and success false, with no error text.
            response.success = response.data != null;
        } else {
            response.success = false;
            response.error = "no local data for " + request.api;
        }
        return response;
    }
}
