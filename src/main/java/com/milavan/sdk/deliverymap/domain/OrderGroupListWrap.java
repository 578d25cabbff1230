/*
 * Wraps the daily group list read from the JSON key doc_daily_dispatch_group_item; each entry is
 * an OrderGroup row.
 */
package com.milavan.sdk.deliverymap.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * map外层格式化数据使用
 */

public class OrderGroupListWrap {

    @JSONField(name = "doc_daily_dispatch_group_item")
    public List<OrderGroup> orderList;

}
