/*
 * Maps a search reply whose orders sit two levels deep: doc_dispatch_item_list holds an object
 * whose doc_daily_dispatch_item key carries the DeliveryOrder list, alongside request_id and
 * is_success.
 */
package com.milavan.sdk.module;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DeliverySearchOrderResponse {

    @JSONField(name = "doc_dispatch_item_list")
    public DeliveryOrderWrapper data;
    @JSONField(name = "request_id")
    public String requestId;
    @JSONField(name = "is_success")
    public boolean isSuccess;

    public static class DeliveryOrderWrapper {

        @JSONField(name = "doc_daily_dispatch_item")
        public List<DeliveryOrder> deliveryOrders;
    }
}
