package com.milavan.sdk.deliverymap.domain;

import com.alibaba.fastjson.a.b;

/**
 * 地图请求网络返回的根数据;
 */
public class MapResponse {

    @b(b = "is_success")
    public boolean isSuccess;
    @b(b = "request_id")
    public String requestId;

    /**
     * data carries the overall counts and the group list.
     */
    public MapResponseData data;
}
