/*
 * Request body for fetching the routing table from the server. It sends the courier code, the
 * route version the client already holds, and the device user agent under the API method name
 * returned by methodName.
 */
package com.milavan.sdk.router.api;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

/**
 * 从服务器获取路由配置
 */
@HttpUri("{url}")
@Keep
public class RouterRequest  extends ApiBaseParam<RouterResponse> {
    @JSONField(name = "cp_code")
    @HttpParam("cp_code")
    final String cpCode;
    @JSONField(name = "route_version")
    @HttpParam("route_version")
    int routeVersion = 0;
    @JSONField(name = "user_agent")
    @HttpParam("user_agent")
    public String userAgent;

    /**
     * Fills the {url} placeholder of the class-level HttpUri annotation and is kept out of the
     * sent parameters, so the request goes to the HTTPS API address.
     */
    @NonHttpParam
    @HttpReplace("url")
    String apiUrl = CNApis.getHttpsUrl();

    @Override
    public String methodName() {
        return "milavan.yima.urlroute.get";
    }

    /**
     * The field default of 0 is always overwritten here. The user agent is read from the SDK's
     * application context at construction time, so CourierSDK must already hold that context.
     */
    public RouterRequest(String cpCode, int routeVersion) {
        this.cpCode = cpCode;
        this.routeVersion = routeVersion;
        userAgent = Environment.getUserAgent(CourierSDK.instance().getApplicationContext());
    }
}
