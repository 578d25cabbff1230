package com.milavan.sdk.user.api.face;

import android.taobao.windvane.connect.api.ApiResponse;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 获取阿里 刷脸认证状态 
 *
 */
public class FaceAuthStatusResponse extends ApiResponse {
    /**
     * 是否强制面部认证
     */
    @JSONField(name = "is_face_verification_forced")
    public boolean isFaceAuthForced;

    /**
     * 是否开启面部认证
     */
    @JSONField(name = "is_face_verification_enabled")
    public boolean isFaceAuthEnabled;

    /**
     * 认证状态
     */
    @JSONField(name = "face_verification_status")
    public int faceAuthStatus;

}
