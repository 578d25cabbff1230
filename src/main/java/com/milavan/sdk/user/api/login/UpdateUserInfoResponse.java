package com.milavan.sdk.user.api.login;

import com.alibaba.fastjson.a.b;

/**
 * 更新用户信息接口的响应
 */
public class UpdateUserInfoResponse {
    /**
     * Primitive boolean, so it reads false whenever it is never set.
     */
    @b(b = "data")
    public boolean data;
}
