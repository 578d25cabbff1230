/*
 * Holds the parsed reply of binding an Alipay account: a success flag, the user data sent back and
 * an error object, each filled by fastjson from its annotated key.
 */
package com.milavan.sdk.user.api.alipay;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.login.UserInfoModel;

public class BindAlipayResponse implements ApiModel {
    @JSONField(name = "biz_success")
    public boolean biz_success;    // 是否成功

    @JSONField(name = "biz_data")
    public UserInfoModel biz_data; // 响应数据

    /**
     * The JSON key courier_error fills a field with a different Java name, so renaming the field
     * does not change parsing.
     */
    @JSONField(name = "courier_error")
    public HighLightError courier_error_dto;

    @Override
    public String toString() {
        return "BindAlipayResponse{" +
                ", biz_success=" + biz_success +
                ", biz_data=" + biz_data +
                ", courier_error=" + courier_error_dto +
                '}';
    }
}
