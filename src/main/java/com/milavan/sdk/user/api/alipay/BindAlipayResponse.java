package com.milavan.sdk.user.api.alipay;

import com.alibaba.fastjson.a.b;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.login.UserInfoModel;

/**
 * biz_success is a primitive and stays false if never set, so a missing flag reads as failure.
 */
public class BindAlipayResponse implements ApiModel {
    @b(b = "biz_success")
    public boolean biz_success;    // 是否成功

    @b(b = "biz_data")
    public UserInfoModel biz_data; // 响应数据

    @b(b = "courier_error")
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
