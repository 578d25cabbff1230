/*
 * Parses the reply of checking whether a mobile number can be bound: a return code, a success
 * flag, boolean data and an optional error. isExist reports a number as already bound only when
 * the error object is present and says so.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.api.HighLightError;

public class CheckBindMobileResponse implements ApiModel {
    @JSONField(name = "rst")
    public String rst;          // 返回码

    @JSONField(name = "biz_success")
    public boolean biz_success;    // 是否成功

    @Override
    public String toString() {
        return "CheckBindMobileResponse{" +
                "rst='" + rst + '\'' +
                ", biz_success=" + biz_success +
                ", biz_data=" + biz_data +
                ", courier_error=" + courier_error +
                '}';
    }

    @JSONField(name = "biz_data")
    public boolean biz_data; // 响应数据

    @JSONField(name = "courier_error")
    public HighLightError courier_error; // 错误信息

    /**
     * Returns false when courier_error is absent, for example a reply that has no error object.
     */
    public boolean isExist() {
        if (courier_error != null) {
            return courier_error.isMobileHasBound();
        }

        return false;
    }
}
