package com.milavan.sdk.user.messagebox.http;

import com.alibaba.fastjson.a.b;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.messagebox.model.MessageBoxModel;

/**
 * 获取消息盒子response
 */
public class MessageResponse implements ApiModel {

    /**
     * Primitive, so it is false until something sets it.
     */
    @b(b = "is_success")
    public boolean isSuccess;
    @b(b = "request_id")
    public String requestId;
    @b(b = "data")
    public MessageBoxModel data;
}
