/*
 * Loads the reward tip for the final guide screen over Volley and passes it to the view. The
 * constructor binds itself to the view, and start sends one uncached request. The response
 * callbacks then either forward the data text or log the failure.
 */
package com.milavan.sdk.taking.guide;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;

import java.util.TreeMap;

import org.json.JSONObject;

public class GuideDonePresenter implements CPJsonObjectRequest.RequestHandler, GuideDoneContract.Presenter {

    private static final String TAG = GuideDonePresenter.class.getSimpleName();

    String mUserId;
    String mSessionCode;
    GuideDoneContract.View mGuideDoneView;

    public GuideDonePresenter(String userId, String sessionCode, GuideDoneContract.View guideDoneView) {
        mUserId = userId;
        mSessionCode = sessionCode;
        mGuideDoneView = guideDoneView;

        mGuideDoneView.setPresenter(this);
    }

    @Override
    public void start() {
        JsonObjectRequest jsonObjectRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_yima_rookie_content_get_response", getParams(), this);
        // With caching disabled, every start() goes to the network instead of reusing an earlier
        // response.
        jsonObjectRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(jsonObjectRequest);
    }

    private TreeMap<String, String> getParams() {
        // TreeMap keeps the parameters sorted by key: method, session_code, user_id.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.rookie.content.get");
        params.put("user_id", mUserId);
        params.put("session_code", mSessionCode);

        return params;
    }

    @Override
    public void onResponseSuccess(JSONObject response) {
        // optString returns an empty string when data is missing, so the view never receives null.
        String data = response.optString("data");
        Log.v(TAG, data);
        mGuideDoneView.onTipReceived(data);
    }

    @Override
    public void onResponseFailed(SimpleMsg errorMsg) {
        // The view is not notified, so the tip text keeps whatever the layout set.
        Log.e(TAG, errorMsg);
    }

}
