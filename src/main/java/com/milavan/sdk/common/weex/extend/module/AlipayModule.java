/*
 * Weex module that gives JS three account actions: an auth code through the payment SDK's
 * AuthTask, a random UUID string, and the start of the face certification flow. Each method first
 * asks the static patch whether to reroute the call. When it does, execFixedMethod runs and the
 * local body is skipped. Results reach JS through the callback as a map or JSON object that
 * carries a success flag.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.os.Process;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.AuthTask;
import com.milavan.kurama.patch.IPatch;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.face.FaceAuthHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AlipayModule extends WXModule {
    /**
     * Static and not assigned in this class; while it is null, every method runs its own body.
     */
    private static IPatch patch;

    @JSMethod
    public void getAuthCode(final String param, final JSCallback callback) {
        if (patch != null && patch.isNeedFix("getAuthCode",param, callback)) {
            patch.execFixedMethod("getAuthCode", this, param, callback);
        }else{
            // The auth call runs on a newly started thread, so the callback is invoked from that
            // thread and not from the caller's.
            Runnable authRunnable = new Runnable() {
                @Override
                public void run() {
                    // This lowers only the new thread's priority. The AuthTask below casts the
                    // instance context to Activity, which throws for any other context.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    // 构造AuthTask 对象
                    AuthTask authTask = new AuthTask((Activity) mWXSDKInstance.getContext());
                    // 调用授权接口，获取授权结果
                    String result = authTask.auth(param, false);

                    Map<String,Object> maps = new HashMap<String, Object>();
                    AlipayAuthResult alipayAuthResult = new AlipayAuthResult(result);
                    // Success needs both exact status strings; any other pair gives success false
                    // with no data.
                    if(TextUtils.equals(alipayAuthResult.getResultStatus(), "9000")
                            && TextUtils.equals(alipayAuthResult.getResultCode(), "200")){
                        JSONObject json = new JSONObject();
                        json.put("authCode",alipayAuthResult.getAuthCode());

                        maps.put("success",true);
                        maps.put("data",json);
                    }else{
                        //认证失败
                        maps.put("success",false);
                    }
                    callback.invoke(maps);
                }
            };
            Thread authThread = new Thread(authRunnable);
            authThread.start();
        }

    }

    @JSMethod
    public void getAuthorizationString(JSCallback callback) {
        if (patch != null && patch.isNeedFix("getAuthorizationString", callback)) {
            patch.execFixedMethod("getAuthorizationString",this, callback);
        }else{
            Map<String,Object> maps = new HashMap<String,Object>();
            JSONObject json = new JSONObject();
            // Each call makes a new random value and stores nothing, so JS gets a different string
            // every time.
            json.put("authorizationString", UUID.randomUUID().toString());
            maps.put("success",true);
            maps.put("data",json);
            callback.invoke(maps);
        }

    }

    @JSMethod
    public void gotoAlipayCertificationPage(JSCallback callback) {
        if (patch != null && patch.isNeedFix("gotoAlipayCertificationPage", callback)) {
            patch.execFixedMethod("gotoAlipayCertificationPage",this, callback);
        }else{
            // Success is reported as soon as the request is started, not when certification
            // finishes.
            new FaceAuthHelper(mWXSDKInstance.getContext(), null).requestAuth();
            JSONObject json = new JSONObject();
            json.put("success",true);
            callback.invoke(json);
        }

    }
}
