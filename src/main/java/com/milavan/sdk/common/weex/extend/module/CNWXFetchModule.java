/*
 * Weex module that carries JS data requests and activity results. WXUrlParser parses each JS
 * string into a CNWXRequest whose api names the request, and the callback is registered with
 * WeexManager under that api before any answer is given. fetchData answers synchronously from
 * WXDataManager. requestWithData and requestWithParams go through a new HttpDataProvider and
 * answer from its listener. All answers use invokeAndKeepAlive, so the same callback can be
 * invoked again later.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.content.Intent;

import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.base.HttpDataProvider;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.base.WXContainerActivity;
import com.milavan.sdk.common.weex.base.WXDataManager;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.jump.WXUrlParser;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class CNWXFetchModule extends WXModule {

    public static final String TAG = "CNWXFetchModule";

    @JSMethod
    public void fetchData(String param, JSCallback callback) {
        Log.d(TAG, "param:" + param);
        CNWXRequest request = WXUrlParser.parseRequestParam(param);
        Log.d(TAG, "request:" + request);
        // Registered under the api key first; the synchronous answer follows straight after.
        WeexManager.addCallback(request.api, callback);
        CNWXResponse response = getResponse(request);
        Log.d(TAG, "response:" + response);
        callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
    }

    @JSMethod
    public void requestWithData(String param, final JSCallback callback) {
        Log.d(TAG, "param:" + param);
        CNWXRequest request = WXUrlParser.parseRequestParam(param);
        Log.d(TAG, "request:" + request);
        WeexManager.addCallback(request.api, callback);
        sendRequest(request, new RequestListener() {
            @Override
            public void onResponse(CNWXResponse response) {
                Log.d(TAG, "response:" + response);
                Log.d(TAG, "return data = :" + WeexManager.getResponseMap(response));
                callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
            }
        });
    }

    @JSMethod
    public void requestWithParams(String param, final JSCallback callback) {
        Log.d(TAG, "param:" + param);
        CNWXRequest request = WXUrlParser.parseRequestParam(param);
        Log.d(TAG, "request:" + request);
        // Empty data is replaced with a map that holds only simplify=true.
        if(CommonUtils.isEmpty(request.data)) {
            request.data = new HashMap<>();
            request.data.put("simplify", "true");
        }
        // A non-empty map without simplify gets it added, but an existing value is kept, so
        // {simplify: false} stays false.
        if(null != request && !CommonUtils.isEmpty(request.data) && !request.data.containsKey("simplify")) {
            request.data.put("simplify", "true");
        }
        WeexManager.addCallback(request.api, callback);
        sendRequest(request, new RequestListener() {
            @Override
            public void onResponse(CNWXResponse response) {
                Log.d(TAG, "response:" + response);
                Log.d(TAG, "return data = :" + WeexManager.getResponseMap(response));
                callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
            }
        });
    }

    private CNWXResponse getResponse(CNWXRequest request) {
        return WXDataManager.getResponse(request);
    }

    public void sendRequest(CNWXRequest request, RequestListener listener) {
        // A new provider per request; the listener gets the response, which may arrive after this
        // method returns.
        new HttpDataProvider().getResponse(request, listener);
    }

    @JSMethod
    public void handleResult(String param, JSCallback callback) {
        CNWXRequest request = WXUrlParser.parseRequestParam(param);
        Activity activity = (Activity) mWXSDKInstance.getContext();
        // Only container activities take results; in any other activity, nothing happens and the
        // callback is not invoked.
        if (activity instanceof WXContainerActivity) {
            Intent intent = new Intent();
            // Each data entry becomes a string extra on the result intent. api then becomes the
            // int code for handleResult, so "3" gives 3 and a non-numeric api throws
            // NumberFormatException.
            for(Map.Entry<String, String> entry:request.data.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            ((WXContainerActivity) activity).handleResult(Integer.parseInt(request.api), intent);
        }
    }

    @Override
    public String toString() {
        return "CNWXFetchModule{}";
    }
}
