package com.milavan.sdk.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.user.api.login.UserAgentModel;

/**
 * The device the SDK runs on.
 */
public class Environment {

    public static int getDeviceSDK() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The device, system, app and SDK, as a JSON object text.
     */
    public static String getUserAgent(Context context) {
        return JSON.toJSONString(new UserAgentModel(context));
    }

    /**
     * The device's Android id.
     */
    public static String deviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
