/*
 * Builds volley JsonObjectRequests for the gateway. Both factories go through create, which copies
 * the caller's parameters, adds the system parameters and a signature, and puts every pair in the
 * query of CNApis.getApiUrl(). The request is only built here; the caller must add it to a queue.
 * The listeners turn every outcome into exactly one handler call.
 */
package com.milavan.sdk.common.base;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.top.HttpEngine;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Gateway requests on the volley queue: the caller's parameters (with "method") plus the system
 * parameters, signed, in the query of the gateway URL. The standard variant hands the handler the
 * object under responseKey, the non-standard one the whole reply; an "error_response" or a network
 * error reaches onResponseFailed.
 */
public class CPJsonObjectRequest {

    public interface RequestHandler {
        void onResponseSuccess(JSONObject response);

        void onResponseFailed(SimpleMsg msg);
    }

    /**
     * The standard variant is always a GET.
     */
    public static JsonObjectRequest generatorLKJsonObjectRequest(String responseKey, TreeMap<String, String> params,
                                                                 RequestHandler handler) {
        return create(Request.Method.GET, responseKey, params, handler, true);
    }

    public static JsonObjectRequest generatorLKJsonObjectRequestWithNonstandardReponse(int method, String responseKey,
                                                                                        TreeMap<String, String> params,
                                                                                        RequestHandler handler) {
        return create(method, responseKey, params, handler, false);
    }

    private static JsonObjectRequest create(int method, final String responseKey, TreeMap<String, String> params,
                                            final RequestHandler handler, final boolean standard) {
        // The copy leaves the caller's map unchanged. As a TreeMap it keeps keys sorted by name
        // for both signing and the query string. The sign is computed before "sign" is added, so
        // the signature does not cover itself.
        TreeMap<String, String> all = new TreeMap<>(params);
        HttpEngine.putSystemParams(all, CourierSDK.instance().getAppKey());
        all.put("sign", CourierSDK.instance().getSignByParams(all));
        Uri.Builder url = Uri.parse(CNApis.getApiUrl()).buildUpon();
        for (Map.Entry<String, String> e : all.entrySet()) {
            url.appendQueryParameter(e.getKey(), e.getValue());
        }
        // The body is null, so even with a POST method the parameters travel only in the URL.
        return new JsonObjectRequest(method, url.build().toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject error = response.optJSONObject("error_response");
                // For the non-standard variant inner is the whole reply and never null.
                JSONObject inner = standard ? response.optJSONObject(responseKey) : response;
                // error_response is checked first, so it wins even when the reply also holds the
                // responseKey object.
                if (error != null) {
                    String subMsg = error.optString("sub_msg", "");
                    // The code is sub_code, falling back to code. The message is sub_msg unless it
                    // is empty, then msg. For example, code "15", msg "Remote service error" and
                    // an empty sub_msg give SimpleMsg("15", "Remote service error").
                    handler.onResponseFailed(new SimpleMsg(error.optString("sub_code", error.optString("code")),
                            subMsg.isEmpty() ? error.optString("msg") : subMsg));
                } else if (inner == null) {
                    // A standard reply without an object under responseKey fails with code "-1".
                    handler.onResponseFailed(new SimpleMsg("-1", "no " + responseKey));
                } else {
                    handler.onResponseSuccess(inner);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every volley error, whether timeout, HTTP status or parse failure, gives the
                // same "-1" message, and the error itself is not passed on.
                handler.onResponseFailed(new SimpleMsg("-1", "网络异常，请稍后再试"));
            }
        });
    }
}
