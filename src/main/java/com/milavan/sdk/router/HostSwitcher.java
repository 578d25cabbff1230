/*
 * Request interceptor that adds an environment suffix to router URLs. When a request URL starts
 * with one of the listed page names, a daily or pre-release suffix is inserted before the query
 * string. Any other URL passes through unchanged, and every call returns a new Chain parsed from
 * the resulting string.
 */
package com.milavan.sdk.router;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.milavan.phoenix.Chain;
import com.milavan.phoenix.Interceptor;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Log;

class HostSwitcher implements Interceptor {

    /**
     * Matched with startsWith, so an entry also matches longer names that begin with it; a
     * repeated entry changes nothing because the loop stops at the first hit.
     */
    private String[] shouldSwitches = new String[]{
            "taking_profile_settings",
            "taking_order_rearrange",
            "taking_order_modify",
            "wallet_statistics",
            "taking_cabinet_send",
            "taking_dispatch_area_setting",
            "wallet_statistics",
            "service_score_detail",
            "draw_money",
            "wallet_bill",
            "my_wallet",
            "change_mobile_verify_new_phone",
            "personal_center",
            "personal_info",
            "taking_sender_detail",
            "taking_profile_guide",
            "taking_home",
            "taking_cancel_order",
            "taking_beginner_guide",
            "taking_send_mailno",
            "taking_bill_detail",
            "taking_bill_edit_insure",
            "taking_bill_edit_weight",
            "taking_order_uncompleted_list",
            "taking_order_completed_list",
            "taking_order_detail"
    };

    @NonNull
    @Override
    public Chain intercept(@NonNull Chain chain) {
        String url = chain.request().toString();
        for (String shouldMatch : shouldSwitches) {
            if (url.startsWith(shouldMatch)) {
                url = getURLWithEnv(url);
                Log.d("requestURL", url);
                break;
            }
        }
        return new Chain(Uri.parse(url));
    }

    // online environment keeps the URL unchanged
    @NonNull
    private String getURLWithEnv(@NonNull String url) {
        // Example: in daily, taking_home?a=1 splits into taking_home and ?a=1 and becomes
        // taking_home_daily?a=1; in pre-release it becomes taking_home_prerelease?a=1.
        String[] splits = splitURL(url);
        if (CourierSDK.instance().getSdkEnv().isDaily()) {
            url = splits[0] + "_" + "daily" + splits[1];
        } else if (CourierSDK.instance().getSdkEnv().isPreOnline()){
            url = splits[0] + "_" + "prerelease" + splits[1];
        }
        return url;
    }

    @NonNull
    @VisibleForTesting
    String[] splitURL(@NonNull String url) {
        String actualUrl, params;
        // Only the first ? counts; with none, params is empty, so the suffix lands at the very end
        // of the URL.
        int indexOfParam = url.indexOf("?");
        if (indexOfParam != -1) {
            actualUrl = url.substring(0, indexOfParam);
            params = url.substring(indexOfParam);
        } else {
            actualUrl = url;
            params = "";
        }
        return new String[]{actualUrl, params};
    }
}
