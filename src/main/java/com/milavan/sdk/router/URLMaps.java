package com.milavan.sdk.router;

import android.support.annotation.NonNull;

import com.milavan.phoenix.Target;
import com.milavan.phoenix.Targets;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The preset route map: route key -> target. Native screens open their activity, the other pages
 * are weex bundles opened by {@code cp://weex}, H5 pages by {@code cp://h5} or their http URL, and
 * the app dialog by {@code cp://appdialog}. Keys that HostSwitcher rewrites outside the online
 * environment also have their {@code _daily} and {@code _prerelease} entries, on that
 * environment's page host. Raise VERSION whenever the map changes: the saved map is then reset.
 */
public final class URLMaps {
    public static final int VERSION = 1;

    public static final String TAKING_HOME = "taking_home";
    public static final String TAKING_ORDER_DETAIL = "taking_order_detail";
    public static final String TAKING_ORDER_UNCOMPLETED_LIST = "taking_order_uncompleted_list";
    public static final String TAKING_SENDER_DETAIL = "taking_sender_detail";
    public static final String TAKING_SCAN_VIEW = "taking_scan_view";
    public static final String DELIVERY_HOME = "delivery_home";
    public static final String DELIVERY_MAP = "delivery_map";
    public static final String DELIVERY_FEED_BACK = "delivery_feed_back";
    public static final String MY_WALLET = "my_wallet";
    public static final String DEVICE_CHECK = "device_check";
    public static final String MOBILE_BIND = "mobile_bind";
    public static final String ALIPAY_BIND = "alipay_bind";
    public static final String RECENT_ACTIVITIES = "recent_activities";
    public static final String PERSONAL_CENTER = "personal_center";
    public static final String SETTINGS = "taking_profile_settings";
    public static final String MOBILE_UNBIND = "mobile_unbind";
    public static final String MAP_GUIDE = "map_guide";
    public static final String SCAN_MODE = "scan_mode";
    public static final String APP_DIALOG = "app_dialog";

    private static final String[] ENVS = {"", "_daily", "_prerelease"};
    private static final String[] HOSTS = {"h5.milavan.com", "h5.daily.milavan.com", "h5.pre.milavan.com"};

    /** Native screens of the SDK, by route key. */
    private static final String[][] NATIVE = {
            {TAKING_HOME, "com.milavan.sdk.taking.home.HomeActivity"},
            {DELIVERY_MAP, "com.milavan.sdk.deliverymap.DeliveryMapActivity"},
            {PERSONAL_CENTER, "com.milavan.sdk.user.profile.activity.PersonCenterActivity"},
            {SETTINGS, "com.milavan.sdk.user.profile.activity.SettingsActivity"},
            {MOBILE_UNBIND, "com.milavan.sdk.user.account.ui.MobileUnBindActivity"},
            {MAP_GUIDE, "com.milavan.sdk.guide.GuideActivity"},
            {SCAN_MODE, "com.milavan.sdk.scanmode.ScanModeActivity"},
    };

    /** Weex pages, by route key; the bundle is /weex/<key>.js on the page host. */
    private static final String[] WEEX = {
            TAKING_ORDER_DETAIL, TAKING_ORDER_UNCOMPLETED_LIST, "taking_order_completed_list", TAKING_SENDER_DETAIL,
            TAKING_SCAN_VIEW, "taking_order_rearrange", "taking_order_modify", "taking_cancel_order",
            "taking_cabinet_send", "taking_dispatch_area_setting", "taking_profile_guide", "taking_beginner_guide",
            "taking_send_mailno", "taking_bill_detail", "taking_bill_edit_insure", "taking_bill_edit_weight",
            "wallet_statistics", "service_score_detail", "draw_money", "wallet_bill", MY_WALLET,
            "change_mobile_verify_new_phone", "personal_info", DELIVERY_HOME, DEVICE_CHECK, MOBILE_BIND, ALIPAY_BIND,
    };

    private URLMaps() {
    }

    public static String getTakingCabinetSendPage() {
        return "taking_cabinet_send";
    }

    public static String getTakingDispatchAreaSettingPage() {
        return "taking_dispatch_area_setting";
    }

    @NonNull
    public static Map<String, Target> targetMap() {
        Map<String, Target> map = new LinkedHashMap<>();
        for (int e = 0; e < ENVS.length; e++) {
            for (String[] n : NATIVE) {
                map.put(n[0] + ENVS[e], Targets.target(n[1]));
            }
            for (String key : WEEX) {
                map.put(key + ENVS[e], Targets.target("cp://weex", weexUrl(HOSTS[e], key)));
            }
        }
        map.put(DELIVERY_FEED_BACK, Targets.target("cp://h5", "http://" + HOSTS[0] + "/h5/" + DELIVERY_FEED_BACK + ".html"));
        map.put(RECENT_ACTIVITIES, Targets.target("http://" + HOSTS[0] + "/h5/" + RECENT_ACTIVITIES + ".html"));
        map.put(APP_DIALOG, Targets.target("cp://appdialog"));
        return map;
    }

    /** Bundle URL -> the UT page key of its page (the route key). */
    @NonNull
    public static Map<String, String> pageMap() {
        Map<String, String> map = new LinkedHashMap<>();
        for (String host : HOSTS) {
            for (String key : WEEX) {
                map.put(weexUrl(host, key), key);
            }
        }
        return map;
    }

    private static String weexUrl(String host, String key) {
        return "http://" + host + "/weex/" + key + ".js";
    }
}
