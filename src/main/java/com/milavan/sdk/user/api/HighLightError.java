package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;

public class HighLightError {
    // 认证错误码
    public static final int UN_CERTIFIRD = 315;

    @JSONField(name = "err_msg")
    public String err_msg;
    @JSONField(name = "light_err_msg")
    public String light_err_msg;

    @JSONField(name = "err_code")
    public int err_code;

    public HighLightError() {

    }

    public HighLightError(String errMsg) {
        this.err_msg = errMsg;
    }

    /**
     * Returns err_msg with every occurrence of light_err_msg replaced by a coloured copy; err_msg
     * itself is left as it is. If either field is null, err_msg is returned unchanged.
     */
    public String getHighLightHTMLText() {
        if (err_msg != null && light_err_msg != null) {
            return err_msg.replace(light_err_msg, "<font color='#1A87F6'>" + light_err_msg + "</font>");
        }
        return err_msg;
    }

    /**
     * True only when err_code equals UN_CERTIFIRD (315).
     */
    public boolean isUnCertified() {
        return err_code == UN_CERTIFIRD;
    }

    public static final int UN_MOBILE_HAS_BOUND = 322;

    /**
     * True only when err_code equals UN_MOBILE_HAS_BOUND (322).
     */
    public boolean isMobileHasBound() {
        return err_code == UN_MOBILE_HAS_BOUND;
    }
}
