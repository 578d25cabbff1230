/*
 * Sets up the Weex engine once for the app and keeps a shared table that maps a JS method name to
 * its JSCallback, so native code can answer the front end later. init sets custom options, starts
 * the engine with the image and debug adapters, registers the modules and components, then
 * initialises WXDataManager and WXActionManager. JS-facing modules store callbacks with
 * addCallback, and native code answers through invoke or invokeAndKeepAlive. Both wrap a
 * CNWXResponse in one map format built by getResponseMap. destory empties the table.
 */
package com.milavan.sdk.common.weex.base;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.util.JsonUtil;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.action.WXActionManager;
import com.milavan.sdk.common.weex.extend.adapter.ImageAdapter;
import com.milavan.sdk.common.weex.extend.adapter.PlayDebugAdapter;
import com.milavan.sdk.common.weex.extend.component.DividerView;
import com.milavan.sdk.common.weex.extend.component.RichText;
import com.milavan.sdk.common.weex.extend.component.VideoView;
import com.milavan.sdk.common.weex.extend.component.WXFixFixRefresh;
import com.milavan.sdk.common.weex.extend.module.AlipayModule;
import com.milavan.sdk.common.weex.extend.module.CNWXActionModule;
import com.milavan.sdk.common.weex.extend.module.CNWXBaseHybridModule;
import com.milavan.sdk.common.weex.extend.module.CNWXConfigModule;
import com.milavan.sdk.common.weex.extend.module.CNWXDateModule;
import com.milavan.sdk.common.weex.extend.module.CNWXDomModule;
import com.milavan.sdk.common.weex.extend.module.CNWXEventModule;
import com.milavan.sdk.common.weex.extend.module.CNWXFaceAuthModule;
import com.milavan.sdk.common.weex.extend.module.CNWXFetchModule;
import com.milavan.sdk.common.weex.extend.module.CNWXInputPanelModule;
import com.milavan.sdk.common.weex.extend.module.CNWXLoadingProgressModule;
import com.milavan.sdk.common.weex.extend.module.CNWXLocalStorageModule;
import com.milavan.sdk.common.weex.extend.module.CNWXLocationModule;
import com.milavan.sdk.common.weex.extend.module.CNWXLogModule;
import com.milavan.sdk.common.weex.extend.module.CNWXMessageBoxModule;
import com.milavan.sdk.common.weex.extend.module.CNWXModalModule;
import com.milavan.sdk.common.weex.extend.module.CNWXNotifyModule;
import com.milavan.sdk.common.weex.extend.module.CNWXPickerModule;
import com.milavan.sdk.common.weex.extend.module.CNWXSecurityModule;
import com.milavan.sdk.common.weex.extend.module.CNWXToastModule;
import com.milavan.sdk.common.weex.extend.module.CNWXUploadImageModule;
import com.milavan.sdk.common.weex.extend.module.CNWXUrlRouterModule;
import com.milavan.sdk.common.weex.extend.module.CNWXUserTrackModule;
import com.milavan.sdk.common.weex.extend.module.CNWXWidgetModule;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.common.widget.GrabDiv;
import com.milavan.weex.sdk.component.WXViewpager;
import com.milavan.weex.sdk.component.WXZbarScannerView;
import com.milavan.weex.sdk.module.CNCKeyListener;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXException;
import com.taobao.weex.ui.SimpleComponentHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex全局管理器
 */
public class WeexManager {

    public static final String TAG = "WeexManager";

    /**
     * JS回调的方法名及对应的JS回调函数
     */
    public static HashMap<String, JSCallback> callbackMap = new HashMap<>();

    private WeexManager() {

    }

    /**
     * Must run before any Weex page is rendered, because the modules and components that pages use
     * are registered only here.
     */
    public static void init(Context context) {
        initWeexEngine(context);
    }

    public static void addCallback(String method, JSCallback callback) {
        callbackMap.put(method, callback);
    }

    public static JSCallback getCallback(String method) {
        return callbackMap.get(method);
    }

    /**
     * 以统一的数据格式回调前端JS
     *
     * @param method    前端JS调用的方法名
     * @param response  返回的相关数据
     */
    public static void invoke(String method, CNWXResponse response) {
        // A method with no stored callback is silently ignored.
        JSCallback callback = getCallback(method);
        if(callback != null) {
            // Weex treats a plain invoke as a one-shot answer. The entry stays in callbackMap, but
            // the JS side will not expect further calls through it.
            callback.invoke(getResponseMap(response));
        }
    }

    public static void invokeAndKeepAlive(String method, CNWXResponse response) {
        JSCallback callback = getCallback(method);
        if(callback != null) {
            // Unlike invoke, this keeps the JS callback usable, so the same method can be answered
            // repeatedly, for example with progress updates.
            callback.invokeAndKeepAlive(getResponseMap(response));
        }
    }

    /**
     * callback执行返回的数据
     */
    public static Map<String, Object> getResponseMap(CNWXResponse response) {
        //转换前端返回的数据
        Map<String, Object> returnMap = new HashMap<>();
        // Expects a non-null response. A null payload becomes an empty object, so JS always
        // receives a "data" key.
        if(response.data == null) {
            returnMap.put("data", new Object());
        } else if(response.data instanceof String) {
            // JSON text is parsed with fastjson into a structure, so the front end gets an object
            // and not a string. For example "{\"a\":1}" arrives as an object with a = 1, while
            // "ok" is passed through unchanged.
            if(JsonUtil.isJsonFormat((String) response.data)) {
                returnMap.put("data", JSON.parse((String) response.data));
            } else {
                returnMap.put("data", response.data);
            }
        } else {
            returnMap.put("data", response.data);
        }
        // The status fields are copied as they are, with no check of their values.
        returnMap.put("errorInfo", response.errorInfo);
        returnMap.put("success", response.success);
        returnMap.put("error", response.error);

        return returnMap;
    }

    public static void destory() {
        // Drops every stored callback. Later invoke calls for those names do nothing until
        // addCallback is called again.
        callbackMap.clear();
    }


    /**
     * 初始化Weex引擎必要组件
     */
    private static void initWeexEngine(Context context) {
        // These options are added before initialize, so they are in place when the engine starts.
        WXSDKEngine.addCustomOptions("appName","CourierSDK");
        WXSDKEngine.addCustomOptions("appGroup","CNGroup");

        // The application context is cast to Application, which initialize requires.
        WXSDKEngine.initialize(
                (Application) context.getApplicationContext(),
                new InitConfig.Builder()
                        .setImgAdapter(new ImageAdapter())
                        .setDebugAdapter(new PlayDebugAdapter())
                        .build()
        );

        // Registrations stop at the first WXException, so any module or component after the
        // failing one (including initModuleWeex) is skipped. The two manager inits after the catch
        // still run.
        try {
            //显示注册事件组件类
            WXSDKEngine.registerModule("event", CNWXEventModule.class);
            //拆分不同功能的URL路由模块
            WXSDKEngine.registerModule("CNNavigator", CNWXUrlRouterModule.class);
            // The name on the left is what JS code uses to require the module, so renaming it
            // breaks existing pages.
            WXSDKEngine.registerModule("top", CNWXFetchModule.class);
            WXSDKEngine.registerModule("actionSheet", CNWXActionModule.class);
            WXSDKEngine.registerModule("userTrack", CNWXUserTrackModule.class);
            WXSDKEngine.registerModule("uploadImage", CNWXUploadImageModule.class);
            WXSDKEngine.registerModule("loadingProgress", CNWXLoadingProgressModule.class);
            WXSDKEngine.registerModule("toast", CNWXToastModule.class);
            WXSDKEngine.registerModule("baseHybrid", CNWXBaseHybridModule.class);
            WXSDKEngine.registerModule("widgets", CNWXWidgetModule.class);
            WXSDKEngine.registerModule("messageBoxModule", CNWXMessageBoxModule.class);
            WXSDKEngine.registerModule("CNCLocalStorage", CNWXLocalStorageModule.class);
            WXSDKEngine.registerModule("CNCFaceAuth", CNWXFaceAuthModule.class);
            WXSDKEngine.registerModule("CNCLog", CNWXLogModule.class);
            WXSDKEngine.registerModule("CNCLocation", CNWXLocationModule.class);
            WXSDKEngine.registerModule("CNCConfig", CNWXConfigModule.class);
            WXSDKEngine.registerModule("CNCDom", CNWXDomModule.class);
            WXSDKEngine.registerModule("CNCInputPanel", CNWXInputPanelModule.class);
            WXSDKEngine.registerModule("CNCModal", CNWXModalModule.class);
            WXSDKEngine.registerModule("CNCAlipay", AlipayModule.class);
            WXSDKEngine.registerModule("picker", CNWXPickerModule.class);
            WXSDKEngine.registerModule("CNCDate", CNWXDateModule.class);
            WXSDKEngine.registerModule("CNCSecurity", CNWXSecurityModule.class);
            WXSDKEngine.registerModule("notify", CNWXNotifyModule.class);
            // Each registration binds a JS-visible name to a native class.
            WXSDKEngine.registerModule("CNCKeyListener", CNCKeyListener.class);

            //注册weex自定义控件组件
            WXSDKEngine.registerComponent("richtext", RichText.class);
            WXSDKEngine.registerComponent("divider", DividerView.class);
            //自定义video
            WXSDKEngine.registerComponent("video", VideoView.class);
            // The tag names "video" and "refresh" bind these tags to the custom classes VideoView
            // and WXFixFixRefresh.
            WXSDKEngine.registerComponent("refresh", WXFixFixRefresh.class);

            //注册自定义支持横向滑动ViewPager组件
            WXSDKEngine.registerComponent("cnc-viewpager", WXViewpager.class);
            //注册自定义二维码扫描组件
            WXSDKEngine.registerComponent("cnc-scanner", WXZbarScannerView.class);
            //注册自定义抓取布局组件
            WXSDKEngine.registerComponent(new SimpleComponentHolder(GrabDiv.class), false, "grab-layout");
            // Runs after all the built-in registrations, so its "CNCLocation" registration comes
            // after the CNWXLocationModule one above.
            initModuleWeex();
        } catch (WXException e) {
            e.printStackTrace();
        }

        // These run after engine setup regardless of whether registration failed.
        WXDataManager.init(context);
        WXActionManager.init(context);
    }

    /**
     * 初始化maven依赖的weex模块
     */
    private static void initModuleWeex() {
        Class navigateModule;
        try {
            // Loaded by name, so this SDK builds without a compile-time dependency on that module.
            navigateModule = Class.forName("com.milavan.sdk.taking.module.NavigateModule");
            // Uses the same JS name "CNCLocation" as CNWXLocationModule above. When the class is
            // absent, only the message is logged and the earlier registration is left in place.
            WXSDKEngine.registerModule("CNCLocation", navigateModule);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage());
        } catch (WXException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 初始化weex 远程调试环境
     * @param enableRemoteDebug 是否开启远程调试
     * @param ipAddress 当前电脑的IP地址
     */
    public static void initDebugEnvironment(boolean enableRemoteDebug, String ipAddress) {
        // Global static flags of WXEnvironment, so the setting applies to every Weex instance.
        WXEnvironment.sRemoteDebugMode = enableRemoteDebug;
        WXEnvironment.sRemoteDebugProxyUrl = "ws://" + ipAddress + ":8088/debugProxy/native";
        // Reload is needed so the engine picks up the new debug mode and proxy URL.
        WXSDKEngine.reload();
    }
}
