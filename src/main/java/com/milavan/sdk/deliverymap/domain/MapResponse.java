/*
 * Top-level map response: a success flag, a request id and the payload under data, bound by
 * fastjson.
 */
package com.milavan.sdk.deliverymap.domain;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 地图请求网络返回的根数据;
 */
public class MapResponse {

    @JSONField(name = "is_success")
    public boolean isSuccess;
    @JSONField(name = "request_id")
    public String requestId;

    public MapResponseData data;
}
