/*
 * POST request sending the user info as one parameter; its URL is the whole value of apiUrl put in
 * for the {url} template, and the reply data is a Boolean.
 */
package com.milavan.sdk.user.api.login;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.user.api.ApiPostParam;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

/**
 * 更新用户信息接口
 */
@HttpUri("{url}")
public class UpdateUserInfoRequest extends ApiPostParam<Boolean> {
    /**
     * Kept out of the parameters; it only fills the URL.
     */
    @HttpReplace("url")
    @NonHttpParam
    String apiUrl = CNApis.getHttpsUrl();

    @HttpParam("user_info")
    UserInfoModel user_info;

    public UpdateUserInfoRequest(UserInfoModel userInfo) {
        user_info = userInfo;
    }

    @Override
    public String methodName() {
        return CNApis.UPDATE_USER_INFO_NEW;
    }
}
