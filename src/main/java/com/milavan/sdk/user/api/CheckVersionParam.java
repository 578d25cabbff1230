/*
 * Request parameters for the version check. It sends the cp code, a fixed current version string,
 * a device type and a user agent taken from the application context, and declares
 * VersionDataResponse as its result.
 */
package com.milavan.sdk.user.api;

import android.content.Context;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.util.Environment;
import com.litesuits.http.request.param.HttpParam;

public class CheckVersionParam extends ApiBaseParam<VersionDataResponse> {

    @HttpParam("cp_code")
    private final String cp_code;
    @HttpParam("current_version")
    private final String current_version;
    @HttpParam("device_type")
    private final String device_type;
    @HttpParam("user_agent")
    public String userAgent;

    public CheckVersionParam(String cpCode) {
        this.cp_code = cpCode;
        // A constant string, not read from the app, so every check reports the same version.
        this.current_version = "5.0.0-SNAPSHOT";
        device_type = "2";
        final Context context = CourierSDK.instance().getApplicationContext();
        // The user agent is worked out at construction from the application context.
        userAgent = Environment.getUserAgent(context);
    }

    @Override
    public String methodName() {
        return CNApis.CHECK_VERSION;
    }

    @Override
    public String toString() {
        return "CheckVersionParam{" + "cp_code='" + cp_code + '\'' + ", current_version='" + current_version + '\'' +
                ", device_type='" + device_type + '\'' + ", userAgent='" + userAgent + '\'' + "} " + super.toString();
    }
}
