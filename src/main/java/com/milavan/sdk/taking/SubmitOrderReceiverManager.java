/*
 * Watches push messages for one pending order. When a message reports that order, it opens the
 * order's detail screen and broadcasts a request to close pages tied to it. register stores the
 * activity and order id in static fields and adds the single shared listener to ACCSPushManager.
 * unregister clears both fields and removes the listener. Because the ids are compared with the
 * one stored value, only one order is tracked at a time, and a later register replaces the earlier
 * one.
 */
package com.milavan.sdk.taking;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.milavan.sdk.common.util.Constants;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.router.Routers;
import com.milavan.sdk.router.URLMaps;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.user.push.IACCSListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderReceiverManager {
    public static final String TAG = "SubmitOrderReceiverManager";
    private static HashMap<String, IACCSListener> listeners = new HashMap<>();
    private static Activity mContext;
    private static String mOrderId;

    private static IACCSListener listener = new IACCSListener() {
        @Override
        public void onData(String msg, String group) throws Exception {
            Log.i(TAG, "回传订单 push: " + msg);
            JSONObject jsonObject = new JSONObject(msg);
            // Either message_type or messageType is accepted; if both are absent the value stays
            // -1, no case matches and the message is ignored.
            int messageType = jsonObject.optInt("message_type", -1);
            if (messageType < 0) {
                messageType = jsonObject.optInt("messageType", -1);
            }
            switch (messageType) {
                case Constants.ORDER_SUBMIT_MAILNO:
                    try {
                        String orderId = jsonObject.getString("order_id");
                        // The match ignores case. After unregister, mOrderId is null, so
                        // equalsIgnoreCase returns false and the message does nothing.
                        if (!TextUtils.isEmpty(orderId) && orderId.equalsIgnoreCase(mOrderId)) {
                            //跳转到订单详情
                            Routers.startTakingOrderDetailNewTask(mContext, orderId, URLMaps.TAKING_ORDER_UNCOMPLETED_LIST);
                            //通知关闭该订单对应的页面
                            closeActivity(orderId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    public static void register(Activity context, String orderId) {
        mContext = context;
        mOrderId = orderId;
        ACCSPushManager.registerListener(listener);
    }

    private static void closeActivity(String orderId) {
        Intent mIntent = new Intent();
        mIntent.setAction("milavan.cpsdk.close.activity");
        mIntent.putExtra("order_id", orderId);
        // Sent through LocalBroadcastManager, so only receivers in this process registered for the
        // same action get it.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
    }

    public static void unregister() {
        mContext = null;
        mOrderId = null;
        ACCSPushManager.unregisterListener(listener);
    }

}
