/*
 * Holds the security code and the old phone number parsed from the reply when a code is sent to
 * the old phone before rebinding, with both shown by toString.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/**
 * 重绑手机号时给老手机发送验证码
 */
public class SendUnbindingMobileCodeResponse implements ApiModel {

    @JSONField(name = "security_code")
    public String securityCode;

    @JSONField(name = "mobile")
    public String mobile;

    @Override
    public String toString() {
        return "SendUnbindingMobileCodeResponse{" +
                "mobile='" + mobile + '\'' +
                ", securityCode='" + securityCode + '\'' +
                '}';
    }
}
