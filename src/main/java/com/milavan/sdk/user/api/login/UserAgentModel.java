/*
 * Gathers a description of the device and host app, all captured once in the constructor. Brand,
 * model and OS release come from Build, and the SDK version from the CourierSDK singleton. The
 * package name, version name and app label are then read from the package info returned for the
 * caller's own package. toString lists every value.
 */
package com.milavan.sdk.user.api.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.model.ApiModel;
import com.litesuits.common.b.d;

public class UserAgentModel implements ApiModel {
    public static final String APP_ALIPAY = "alipay";
    public static final String APP_DEBANG = "debang";

    public String deviceName;   //手机品牌
    public String deviceModel;        // 手机型号
    public String clientType;   //操作系统
    public String OSVersion;         // 系统版本
    public String packageName;   // 包名
    public String appName;         // 程序名
    public String appVersion;   //程序版本
    public String sdkVersion;    // sdk版本

    public UserAgentModel(Context context) {
        deviceName = android.os.Build.BRAND;
        deviceModel = android.os.Build.MODEL;
        // The client type is fixed text rather than read from the system.
        clientType = "android";
        OSVersion = Build.VERSION.RELEASE;
        // CourierSDK.instance() must be ready before this constructor runs.
        sdkVersion = CourierSDK.instance().getSdkVersion();

        packageName = context.getPackageName();
        PackageInfo packageInfo = d.a(context, packageName);
        // Dereferences the returned package info directly; a null result makes this line throw
        // NullPointerException.
        appVersion = packageInfo.versionName;
        // loadLabel returns a CharSequence resolved through the PackageManager, so it is turned
        // into a String here.
        appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
    }

    @Override
    public String toString() {
        return "UserAgentModel{" +
                "deviceName='" + deviceName + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", clientType='" + clientType + '\'' +
                ", OSVersion='" + OSVersion + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                '}';
    }
}
