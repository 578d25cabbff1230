/*
 * Static entry points that open pages through the Phoenix router. Each one builds a navigation
 * from a route constant plus query parameters or typed extras, then starts it or returns its
 * Intent. Only startIfInitialised and showDialogIfInitialised first check that CourierSDK has
 * finished initialising; when it has not, they show a toast instead of navigating. getWeexJsList
 * walks every target Phoenix has registered and collects the weex script addresses to cache, using
 * the prefix set from cacheJsHandleNamePrefixSet as checked by handleNameStartWithPrefix.
 */
package com.milavan.sdk.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArraySet;
import android.widget.Toast;

import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.user.entity.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class Routers {
    public static final String KEY_HOME_TAB = "tab";
    public static final String TAB_MY_ORDER_LIST = "orderlist";

    /**
     * Opens any route string, but only once the SDK reports its initialisation finished. Otherwise
     * it shows a long toast on the application context, so the caller's context is not used for
     * the message.
     */
    public static void startIfInitialised(@NonNull Context context, @NonNull String urlString) {
        if (CourierSDK.instance().hasInitFinished()) {
            Phoenix.navigation(context, urlString).start();
        } else {
            Toast.makeText(CourierSDK.instance().getApplicationContext(), "用户登录初始化失败", Toast.LENGTH_LONG).show();
        }
    }

    public static void showDialogIfInitialised(Context context, DialogModel dialogModel) {
        if (CourierSDK.instance().hasInitFinished()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://appdialog"));
            intent.putExtra(AppDialogActivity.EXTRA_DIALOG_MODEL, dialogModel);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // NEW_TASK is needed when a non-Activity context starts an activity. For an Activity
            // context the flags become CLEAR_TOP alone, because setFlags replaces the earlier
            // value rather than adding to it.
            if (context instanceof Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            context.startActivity(intent);
        } else {
            Toast.makeText(CourierSDK.instance().getApplicationContext(), "用户登录初始化失败", Toast.LENGTH_LONG).show();
        }
    }

    /**打开揽件订单详情页，携带订单信息导航*/
    public static void startTakingOrderDetail(Activity activity, String orderId, String backpage) {
        Phoenix.navigation(activity, URLMaps.TAKING_ORDER_DETAIL)
                .appendQueryParameter("order_id", orderId)
                .appendQueryParameter("backpage", backpage)
                .start();
    }

    /**
     * Same page and parameters as startTakingOrderDetail, but it accepts any Context and adds
     * NEW_TASK, which lets it start from a context that is not an Activity.
     */
    public static void startTakingOrderDetailNewTask(Context context, String orderId, String backpage) {
        Phoenix.navigation(context, URLMaps.TAKING_ORDER_DETAIL)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .appendQueryParameter("order_id", orderId)
                .appendQueryParameter("backpage", backpage)
                .start();
    }

    /**构建订单详情页的跳转 Intent*/
    @Nullable
    public static Intent buildTakingOrderDetailIntent(Context context, String orderId) {
        // Uses the same parameters as the start methods, with backpage fixed to the uncompleted
        // order list. The result is marked nullable, so callers check it before starting it.
        return Phoenix
                .navigation(context, URLMaps.TAKING_ORDER_DETAIL)
                .appendQueryParameter("order_id", orderId)
                .appendQueryParameter("backpage", URLMaps.TAKING_ORDER_UNCOMPLETED_LIST)
                .getIntent();
    }

    /**
     * Each order value is passed twice: as a string query parameter and as a typed extra, so the
     * target can read either. For example, a spend time of 1500 travels as "1500" in the address
     * and as the long 1500 in the extras.
     */
    public static void startScanMailNoActivity(Activity activity, Order order) {
        Phoenix.navigation(activity, URLMaps.TAKING_SCAN_VIEW)
                .appendQueryParameter("order_id", order.getOrderId())
                .appendQueryParameter("sender_id", order.getSenderId())
                .appendQueryParameter("take_package_spend_time", String.valueOf(order.takePackageSpendTime))
                .thenExtra()
                .putString("order_id", order.getOrderId())
                .putString("sender_id", order.getSenderId())
                .putLong("take_package_spend_time", order.takePackageSpendTime)
                .start();
    }

    /**问题反馈 */
    public static void startDeliveryFeedback(Context context, User user) {
        Phoenix.navigation(context, URLMaps.DELIVERY_FEED_BACK)
                .appendQueryParameter("cfs_100716", user.getOpenID())
                .appendQueryParameter("cfs_101061", user.getCpCode())
                .appendQueryParameter("cfs_101062", user.getUserId())
                .appendQueryParameter("cfs_101063", user.getPhone())
                .start();
    }

    /**
     * Handle name prefixes for getWeexJsList. A target whose handle name starts with one of them
     * and whose page URL starts with http is taken as a cacheable script.
     */
    private static final Set<String> CACHE_JS_HANDLE_NAME_PREFIX_SET = new ArraySet<>();

    static {
        CACHE_JS_HANDLE_NAME_PREFIX_SET.add("cp://weex");
        CACHE_JS_HANDLE_NAME_PREFIX_SET.add("cp://single-task-weex");
    }

    /**
     * 需要缓存的规则前缀集合
     * @return 需要缓存的规则的前缀集合
     */
    @NonNull
    public static Set<String> cacheJsHandleNamePrefixSet() {
        // Returns the backing set itself, not a copy. Changes made through it alter which handle
        // names handleNameStartWithPrefix accepts.
        return CACHE_JS_HANDLE_NAME_PREFIX_SET;
    }

    private Routers() {}

    /**
     * 用于需要缓存的 JS 文件使用
     * @return 需要缓存的 weex JS 地址列表（不可修改）
     */
    public static List<String> getWeexJsList() {
        // Copies the registered targets into a new list so the loop works on a snapshot of them.
        final List<Target> allTargetList = new ArrayList<>(Phoenix.getTargets());

        final List<String> weexJsList = new ArrayList<>();
        for (Target target : allTargetList) {
            final String targetUrl = target.getPageUrl();
            final String handleName = target.getHandleName();

            if (StringUtil.isNotBlank(targetUrl) && StringUtil.isNotBlank(handleName)
                    && handleNameStartWithPrefix(handleName)
                    && (targetUrl.startsWith("http")||targetUrl.startsWith("https"))) {
                weexJsList.add(targetUrl);
                continue;
            }

            if (StringUtil.isNotBlank(targetUrl)) {
                // 规则格式例子：cp://weex?url=http%3A%2F%2F****.js&navbar=true
                final Uri targetUri = Uri.parse(targetUrl);

                if (null != targetUri && "cp".equals(targetUri.getScheme())
                        && "weex".equals(targetUri.getAuthority())) {
                    if (StringUtil.isNotBlank(targetUri.getQueryParameter("url"))) {
                        weexJsList.add(targetUri.getQueryParameter("url"));
                    }
                    continue;
                }
            }

            if (StringUtil.isNotBlank(handleName)) {
                final Uri handleUri = Uri.parse(handleName);

                if (null != handleUri && "cp".equals(handleUri.getScheme())
                        && "weex".equals(handleUri.getAuthority())) {
                    // 规则格式例子：cp://weex?url=http%3A%2F%2F****.js
                    final String handleUrlString = handleUri.getQueryParameter("url");

                    if (StringUtil.isNotBlank(handleUrlString)
                            && (handleUrlString.startsWith("http")||handleUrlString.startsWith("https"))) {
                        weexJsList.add(handleUrlString);
                    }
                }
            }
        }

        // Read-only view, so callers cannot change the collected list.
        return Collections.unmodifiableList(weexJsList);
    }

    @CheckResult
    private static boolean handleNameStartWithPrefix(@NonNull String handleName) {
        for (String cacheJsHandleNamePrefix : CACHE_JS_HANDLE_NAME_PREFIX_SET) {
            if (handleName.startsWith(cacheJsHandleNamePrefix)) {
                return true;
            }
        }

        return false;
    }

    public static final String H5_HOST_DAILY = "http://h5.waptest.taobao.com/guoguo/cabinet/";
    public static final String H5_HOST_PRERELEASE = "http://h5.wapa.taobao.com/guoguo/cabinet/";
    public static final String H5_HOST_RELEASE = "http://h5.m.taobao.com/guoguo/cabinet/";
}
