/*
 * Shows a pickup reminder notification with fixed id 101 and the delay warning text, which opens
 * the sender detail page for the order id carried by the broadcast.
 */
package com.milavan.sdk.common.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.milavan.sdk.router.URLMaps;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.push.NotificationHelper;

public class OrderNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper helper = new NotificationHelper();
        // If the extra is absent, orderID is null and the link ends in order_id=null.
        String orderID = intent.getStringExtra("intent.action.orderID");
        helper.showNotification(context, 101, "取件提醒",
                context.getResources().getString(R.string.cn_delay_warning),
                URLMaps.TAKING_SENDER_DETAIL+"?order_id="+orderID);
    }
}
