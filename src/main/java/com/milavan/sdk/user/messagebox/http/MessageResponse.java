/*
 * Holds the reply to a message-box fetch: the success flag and request id, plus a MessageBoxModel
 * parsed from the "data" key.
 */
package com.milavan.sdk.user.messagebox.http;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.messagebox.model.MessageBoxModel;

/**
 * 获取消息盒子response
 */
public class MessageResponse implements ApiModel {

    @JSONField(name = "is_success")
    public boolean isSuccess;
    @JSONField(name = "request_id")
    public String requestId;
    @JSONField(name = "data")
    public MessageBoxModel data;
}
