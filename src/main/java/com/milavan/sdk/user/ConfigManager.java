/*
 * Fetches the remote config through a Volley request added to the SDK's shared queue, and on
 * success stores the reply's data object as a JSON string in the SDK preferences.
 */
package com.milavan.sdk.user;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * The remote config center: its config object is kept in the preference "config_data", where
 * getConfigData and RemoteConfigs read it.
 */
public class ConfigManager {
    private static final String TAG = "ConfigManager";

    public static void initConfigCenter() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", CNApis.CONFIG_CENTER_QUERY);
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(CNApis.RESPONSE_CONFIG_CENTER_QUERY, params,
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        JSONObject data = response.optJSONObject("data");
                        // A reply without a data object leaves the stored config as it was, so the
                        // previous config keeps being read.
                        if (data != null) {
                            CourierSDK.instance().preferences().edit().putString("config_data", data.toString()).apply();
                        }
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {
                        // A failure is only logged; nothing is retried and the stored config is
                        // untouched.
                        Log.w(TAG, "config center: " + msg);
                    }
                });
        // Caching is off so each call asks the server again instead of reusing a cached reply.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }
}
