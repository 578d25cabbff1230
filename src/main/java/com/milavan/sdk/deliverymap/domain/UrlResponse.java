/*
 * Top-level URL response: a success flag, a request id and an ActivityUrlsDomain payload under
 * data.
 */
package com.milavan.sdk.deliverymap.domain;

import com.alibaba.fastjson.annotation.JSONField;

public class UrlResponse {

    @JSONField(name = "is_success")
    public boolean isSuccess;
    @JSONField(name = "request_id")
    public String requestId;

    public ActivityUrlsDomain data;
}
