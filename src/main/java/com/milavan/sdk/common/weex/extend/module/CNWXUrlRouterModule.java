/*
 * Routes Weex navigation requests to native pages. Most methods pass a URL to Phoenix.navigation
 * and start it, while openURLByWindvane uses WVNavhelper instead. The push methods and
 * popWithParams skip the transition animation when animated is "false". The callback variants
 * report success as soon as navigation starts, not when the target page returns. popWithParams
 * either closes the current page or returns to a target, passing data back through static fields
 * on Otto or an intent extra.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.milavan.phoenix.IntentReceiver;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.webview.interceptor.H5Interceptor;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXPopParameter;
import com.milavan.sdk.common.weex.model.CNWXPushParameter;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.router.Otto;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CNWXUrlRouterModule extends WXModule {

    @JSMethod
    public void openURL(String url) {
        Phoenix.navigation(getContext(), url).start();
    }

    @JSMethod
    public void openURLByWindvane(String url) {
        WVNavhelper.gotoWVWebView(getContext(), url);
    }

    @JSMethod
    public void openURLWithCallback(String url, final JSCallback callback) {
        Phoenix.navigation(getContext(), url).start();

        CNWXResponse response = new CNWXResponse<>();
        response.success = true;

        // Success is reported immediately after starting navigation; the callback is invoked
        // without a null check, so it must be supplied.
        callback.invoke(WeexManager.getResponseMap(response));
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void push(CNWXPushParameter parameter) {
        Phoenix.navigation(getContext(), parameter.url).start();

        if ("false".equals(parameter.animated)) {
            // overridePendingTransition(0, 0) called right after starting the activity removes the
            // transition animation. Any other animated value, including null, keeps the default.
            this.getActivity().overridePendingTransition(0, 0);
        }
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void pushWithCallback(CNWXPushParameter parameter, final JSCallback callback) {
        Phoenix.navigation(getContext(), parameter.url).start();

        if ("false".equals(parameter.animated)) {
            this.getActivity().overridePendingTransition(0, 0);
        }

        CNWXResponse response = new CNWXResponse<>();
        response.success = true;

        callback.invoke(WeexManager.getResponseMap(response));
    }

    /**
     * Finishes the hosting Activity, which returns the user to the page below.
     */
    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void pop() {
        this.getActivity().finish();
    }

    /**
     * 退出当前page到target
     */
    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void popWithParams(CNWXPopParameter parameter) throws UnsupportedEncodingException {
        // Without a url this just closes the current page, handing data to the page below.
        if (StringUtil.isBlank(parameter.url)) {
            // The data is written to Otto even when blank, replacing whatever result was stored
            // there before.
            Otto.staticPopWithParamsResult = parameter.data;
            pop();
        } else {
            // The target url arrives URL-encoded and is decoded as UTF-8 before routing.
            String targetUrl = URLDecoder.decode(parameter.url, "UTF-8");
            // 提前告知拦截器，退出当前页面
            H5Interceptor.setShouldIntercept(false);

            // getIntent resolves the route without starting it. If no intent is produced the
            // method returns, skipping the animation override below.
            Intent intent = Phoenix.navigation(getContext(), targetUrl).getIntent();
            if (intent == null) {
                return;
            }


            String scheme = intent.getData().getScheme();
            String host = intent.getData().getAuthority();
            // The target index comes from the intent's "url" query parameter (native targets have
            // none) and is kept in Otto for the destination to read.
            String indexUrl = intent.getData().getQueryParameter("url");
            Otto.staticPopWithParamsTarget = indexUrl == null ? null : Otto.getIndexUrl(Uri.parse(indexUrl));
            if ("cp".equals(scheme) && "h5".equals(host)) {
                if (StringUtil.isNotBlank(parameter.data)) {
                    Otto.staticPopWithParamsResult = parameter.data;
                }
                this.pop();
            } else if ("cp".equals(scheme) && "weex".equals(host)) {
                if (StringUtil.isNotBlank(parameter.data)) {
                    Otto.staticPopWithParamsResult = parameter.data;
                }
                this.pop();
            } else {
                // Any other target is started directly with FLAG_ACTIVITY_CLEAR_TOP. If the target
                // activity is already in the task, the activities above it are finished. Non-blank
                // data travels as the "data" extra.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (StringUtil.isNotBlank(parameter.data)) {
                    intent.putExtra("data", parameter.data);
                }
                this.getActivity().startActivity(intent);
            }
        }

        // Runs after every branch that did not return early.
        if ("false".equals(parameter.animated)) {
            this.getActivity().overridePendingTransition(0, 0);
        }
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void openURLForResultByRouter(String url, final int requestCode) {
        // ifIntentNonNullSendTo passes on the intent only when the URL resolves. The result
        // arrives in the hosting Activity's onActivityResult under requestCode.
        Phoenix.navigation(getContext(), url).ifIntentNonNullSendTo(new IntentReceiver() {
            @Override
            public void onReceived(@NonNull Intent intent) {
                CNWXUrlRouterModule.this.getActivity().startActivityForResult(intent, requestCode);
            }
        });
    }

    private Context getContext() {
        return this.mWXSDKInstance.getContext();
    }

    /**
     * The cast throws ClassCastException when the instance is not hosted in an Activity.
     */
    private Activity getActivity() {
        return (Activity) this.mWXSDKInstance.getContext();
    }
}
