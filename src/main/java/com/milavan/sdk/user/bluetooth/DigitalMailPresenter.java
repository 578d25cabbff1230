/*
 * Fetches the waybill data for an order once and prints it through the inherited print.
 * requestIfNeedAndPrint either prints the cached DigitalMail or sends a request whose outcome
 * arrives in onResponseSuccess or onResponseFailed. On success the response is parsed and cached,
 * the view is told, and then the mail is printed. On failure only the message is reported, and the
 * cache stays empty so the next call requests again.
 */
package com.milavan.sdk.user.bluetooth;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.ParamMap;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;

import org.json.JSONObject;

public class DigitalMailPresenter extends BluetoothPrintPresenter implements CPJsonObjectRequest.RequestHandler, DigitalMailContract.Presenter {

    public static final String TAG = DigitalMailPresenter.class.getSimpleName();
    DigitalMailContract.View view;
    /**
     * Cached result. Once it is set, later calls print it without a request, whatever order and
     * user IDs they pass.
     */
    DigitalMail mail;

    public DigitalMailPresenter(DigitalMailContract.View view) {
        super(view);
        this.view = view;
    }

    @Override
    public void requestIfNeedAndPrint(String orderId, String userId) {
        if (this.mail == null) {
            this.view.onRequesting();
            ParamMap paramMap = new ParamMap();
            paramMap.setMethod(CNApis.GET_WAY_BILL_DATA);
            paramMap.put("user_id", userId);
            paramMap.put("order_id", orderId);
            JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(CNApis.RESPONSE_GET_WAY_BILL_DATA,paramMap,this);
            // Keeps Volley from answering from its response cache, so each request reaches the
            // network.
            request.setShouldCache(false);
            CourierSDK.instance().requestQueue().add(request);
        } else {
            super.print(mail.toPrintModel());
        }
    }

    @Override
    public void onResponseSuccess(JSONObject json) {
        String res = json.toString();
        // fastjson fills DigitalMail by its @JSONField keys, such as shipping_user into sender and
        // consignee_user into receiver.
        this.mail = JSON.parseObject(res, DigitalMail.class);

        Log.d(TAG, "onResponseSuccess: " + json.toString());
        Log.d(TAG, "text: " + res);
        Log.d(TAG, "mail: " + mail.toString());
        // A null message tells the view the request succeeded, while onResponseFailed passes the
        // error text instead.
        this.view.onRequestDone(null);
        super.print(this.mail.toPrintModel());
    }

    @Override
    public void onResponseFailed(SimpleMsg msg) {
        this.view.onRequestDone(msg.getMsg());
    }
}
