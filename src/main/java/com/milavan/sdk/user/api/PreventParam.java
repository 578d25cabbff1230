/*
 * Request for the prevent method, which parses its reply as SecurityRuleResponse. apiUrl is not
 * sent as a parameter; because of HttpReplace it takes the place of the request url, here the
 * HTTPS address from CNApis.
 */
package com.milavan.sdk.user.api;

import com.milavan.sdk.common.constants.CNApis;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

public class PreventParam extends ApiBaseParam<SecurityRuleResponse> {

    @NonHttpParam
    @HttpReplace("url")
    String apiUrl = CNApis.getHttpsUrl();
    private String user_id;

    public PreventParam(String userId) {
        this.user_id = userId;
    }

    @Override
    public String methodName() {
        return "milavan.yima.autograsporder.prevent";
    }
}
