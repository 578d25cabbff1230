/*
 * Builds the POST request for login or registration. The constructor checks that the user has both
 * a cp code and a user id. It then copies the user into a UserInfoModel sent as user_info and
 * takes the Alipay auth code from the same UserInfo. The target address comes from apiUrl, which
 * replaces the {url} template and is not sent as a parameter, while methodName supplies the API
 * method name.
 */
package com.milavan.sdk.user.api.login;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.user.api.ApiPostParam;
import com.milavan.sdk.user.entity.UserInfo;
import com.litesuits.common.assist.Check;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

/**
 * 登陆/注册接口
 */
@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class LoginRegisterRequest extends ApiPostParam<LoginResponse> {
    /**
     * Fills the {url} placeholder of the HttpUri annotation; NonHttpParam keeps it out of the
     * posted body.
     */
    @HttpReplace("url")
    @NonHttpParam
    String apiUrl = CNApis.getHttpsUrl();

    @HttpParam("user_info")
    UserInfoModel user_info;

    @HttpParam("alipay_auth_code")
    public String alipayAuthCode;

    public LoginRegisterRequest(UserInfo userInfo) {
        // Checks before any model is built, so a user whose cp code or user id is empty throws
        // IllegalArgumentException and no request object exists.
        if (Check.isEmpty(userInfo.getCpCode()) || Check.isEmpty(userInfo.getUserId())) {
            throw new IllegalArgumentException("cp_code 和 cp_user_id 不能为空");
        }
        user_info = new UserInfoModel(userInfo);
        alipayAuthCode = userInfo.getAuthCode();
    }

    @Override
    public String methodName() {
        return CNApis.LOGIN_REGISTER_NEW;
    }

    @Override
    public String toString() {
        return "LoginRegisterRequest{" +
                "apiUrl='" + apiUrl + '\'' +
                ", user_info=" + user_info +
                ", alipayAuthCode='" + alipayAuthCode + '\'' +
                "} " + super.toString();
    }
}
