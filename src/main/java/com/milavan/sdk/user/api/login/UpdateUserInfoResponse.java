/*
 * Holds the boolean data flag parsed from the update-user-info reply.
 */
package com.milavan.sdk.user.api.login;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 更新用户信息接口的响应
 */
public class UpdateUserInfoResponse {
    @JSONField(name = "data")
    public boolean data;
}
