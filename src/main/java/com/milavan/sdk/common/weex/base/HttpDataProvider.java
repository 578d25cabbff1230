/*
 * Sends a gateway request through the SDK's Volley queue and hands the outcome, success or
 * failure, to the listener as a CNWXResponse.
 */
package com.milavan.sdk.common.weex.base;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;

import org.json.JSONObject;

import java.util.TreeMap;

/** A page's gateway call: API request.api with the parameters request.data. */
public class HttpDataProvider {

    public void getResponse(CNWXRequest request, final RequestListener listener) {
        // The TreeMap keeps the parameters sorted by key.
        TreeMap<String, String> params = new TreeMap<>();
        if (request.data != null) params.putAll(request.data);
        // Put after the page data, so any "method" key in the data is replaced by the API name.
        params.put("method", request.api);
        // The first argument is the API name with dots turned into underscores plus "_response":
        // api "a.b.c" gives "a_b_c_response".
        JsonObjectRequest jsonObjectRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                request.api.replace('.', '_') + "_response", params, new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        CNWXResponse<String> wxResponse = new CNWXResponse<>();
                        wxResponse.success = true;
                        wxResponse.data = response.toString();
                        listener.onResponse(wxResponse);
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {
                        CNWXResponse<String> wxResponse = new CNWXResponse<>();
                        wxResponse.success = false;
                        wxResponse.error = msg.getMsg();
                        // On failure, the SimpleMsg's message text and code fill error and
                        // errorInfo, and data stays null.
                        wxResponse.errorInfo = msg.getCode();
                        listener.onResponse(wxResponse);
                    }
                });
        // Caching is switched off, so Volley keeps no copy of the response.
        jsonObjectRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(jsonObjectRequest);
    }
}
