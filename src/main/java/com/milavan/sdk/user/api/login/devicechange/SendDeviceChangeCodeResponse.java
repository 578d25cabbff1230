/*
 * Holds the security code and mobile number returned when a code is sent for re-login on a new
 * phone.
 */
package com.milavan.sdk.user.api.login.devicechange;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/**
 * 更换手机重新登陆时，发送验证码
 */
public class SendDeviceChangeCodeResponse implements ApiModel {

    @JSONField(name = "security_code")
    public String securityCode;

    @JSONField(name = "mobile")
    public String mobile;

}
