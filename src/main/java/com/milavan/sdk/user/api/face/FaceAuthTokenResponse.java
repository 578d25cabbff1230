/*
 * Carries the verification token parsed from the verify_token key of the face-verification token
 * reply.
 */
package com.milavan.sdk.user.api.face;

import android.taobao.windvane.connect.api.ApiResponse;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 获取 阿里 刷脸认证的 token
 *
 */
public class FaceAuthTokenResponse extends ApiResponse {

    @JSONField(name = "verify_token")
    public String token;

}
