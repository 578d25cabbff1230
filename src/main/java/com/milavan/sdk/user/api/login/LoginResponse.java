/*
 * Models the login/registration reply, which fastjson splits into three parts: the session, the
 * signature data and the user info. The two nested classes map the session and signature JSON
 * objects field by field. The user part reuses UserInfoModel, so its fields fill from the same
 * JSON key names it declares. A caller reads the session id and refresh token from sessionData and
 * the signing values from signatureData.
 */
package com.milavan.sdk.user.api.login;

import android.taobao.windvane.connect.api.ApiResponse;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/**
 * 登陆/注册接口的响应，包含 session、signature 和 user_info
 */
public class LoginResponse extends ApiResponse {

    /**
     * Session returned after login, holding the session id and a refresh token.
     */
    @JSONField(name = "session")
    public SessionData sessionData; // 登录后的session

    @JSONField(name = "signature")
    public SignatureData signatureData;

    @JSONField(name = "user_info")
    public UserInfoModel userInfo;

    /**
     * 当前登录的 session 数据
     */
    public static class SessionData implements ApiModel {

        @JSONField(name = "refresh_token")
        public String refresh_token;

        @JSONField(name = "session_id")
        public String sessionId;


        @Override
        public String toString() {
            return "SessionData{" +
                    "refresh_token='" + refresh_token + '\'' +
                    ", sessionId='" + sessionId + '\'' +
                    '}';
        }
    }

    /**
     * Holds the fields under the signature key; the signature value itself sits in a field also
     * named signature, so its JSON path is signature.signature.
     */
    public static class SignatureData implements ApiModel {

        /*签名*/
        @JSONField(name = "signature")
        public String signature;

        @JSONField(name = "app_token")
        public String appToken;

        @JSONField(name = "org")
        public String org;

        @JSONField(name = "nonce")
        public String nonce;

        @JSONField(name = "domain")
        public String domain;

        @JSONField(name = "timestamp")
        public long timestamp;

        @Override
        public String toString() {
            return "SignatureData{" +
                    "appToken='" + appToken + '\'' +
                    ", domain='" + domain + '\'' +
                    ", nonce='" + nonce + '\'' +
                    ", org='" + org + '\'' +
                    ", signature='" + signature + '\'' +
                    ", timestamp=" + timestamp +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "DataModel{" +
                "sessionData=" + sessionData +
                ", signatureData=" + signatureData +
                ", userInfo=" + userInfo +
                '}';
    }

}
