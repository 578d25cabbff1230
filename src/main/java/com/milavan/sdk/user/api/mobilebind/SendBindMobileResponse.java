/*
 * Holds the security code parsed from the reply to sending a mobile binding code; toString shows
 * only that value.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class SendBindMobileResponse implements ApiModel {

    @JSONField(name = "security_code")
    public String securityCode;

    @Override
    public String toString() {
        return "SendBindMobileResponse{" +
                ", securityCode='" + securityCode + '\'' +
                '}';
    }
}
