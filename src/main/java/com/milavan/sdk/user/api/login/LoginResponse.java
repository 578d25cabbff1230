package com.milavan.sdk.user.api.login;

import android.taobao.windvane.connect.api.ApiResponse;

import com.alibaba.fastjson.a.b;
import com.milavan.sdk.top.model.ApiModel;

/**
 * 登陆/注册接口的响应，包含 session、signature 和 user_info
 */
public class LoginResponse extends ApiResponse {

    /**
     * session, signature and user_info each stay null when never assigned; check them before use.
     */
    @b(b = "session")
    public SessionData sessionData; // 登录后的session

    @b(b = "signature")
    public SignatureData signatureData;

    /**
     * Same model the login request posts as user_info, so both sides share its field names.
     */
    @b(b = "user_info")
    public UserInfoModel userInfo;

    /**
     * 当前登录的 session 数据
     */
    public static class SessionData implements ApiModel {

        @b(b = "refresh_token")
        public String refresh_token;

        @b(b = "session_id")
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
     * Signing values returned with login; timestamp is the only non-string field.
     */
    public static class SignatureData implements ApiModel {

        /*签名*/
        @b(b = "signature")
        public String signature;

        @b(b = "app_token")
        public String appToken;

        @b(b = "org")
        public String org;

        @b(b = "nonce")
        public String nonce;

        @b(b = "domain")
        public String domain;

        /**
         * Primitive long, so it stays 0 rather than null when never set.
         */
        @b(b = "timestamp")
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
