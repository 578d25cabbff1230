package com.milavan.sdk.deliverymap.domain;

import com.alibaba.fastjson.a.b;

public class UrlResponse {

    @b(b = "is_success")
    public boolean isSuccess;
    @b(b = "request_id")
    public String requestId;

    /**
     * data wraps the url list; same outer shape as MapResponse.
     */
    public ActivityUrlsDomain data;
}
