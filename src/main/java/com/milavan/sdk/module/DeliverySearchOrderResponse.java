package com.milavan.sdk.module;

import com.alibaba.fastjson.a.b;

import java.util.List;

public class DeliverySearchOrderResponse {

    @b(b = "doc_dispatch_item_list")
    public DeliveryOrderWrapper data;
    @b(b = "request_id")
    public String requestId;
    @b(b = "is_success")
    public boolean isSuccess;

    /**
     * Wraps the order list under doc_daily_dispatch_item, the same key that
     * GroupDeliveryOrder.DailyList reads.
     */
    public static class DeliveryOrderWrapper {

        @b(b = "doc_daily_dispatch_item")
        public List<DeliveryOrder> deliveryOrders;
    }
}
