/*
 * Holds the reply to a message-status update, carrying only the success flag and request id, with
 * no data payload.
 */
package com.milavan.sdk.user.messagebox.http;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/**
 * 更新消息盒子消息状态
 */
public class UpdateStatusResponse implements ApiModel {
    @JSONField(name = "is_success")
    public boolean isSuccess;
    @JSONField(name = "request_id")
    public String requestId;

}
