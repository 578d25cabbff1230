package com.milavan.sdk.deliverymap.domain;

import com.alibaba.fastjson.a.b;

/**
 * 返回数据列表的根数据*
 */
public class MapResponseData {

    /**
     * Totals across all groups; each OrderGroup also carries its own counts.
     */
    @b(b = "complete_count")
    public int completeNum;
    @b(b = "un_complete_count")
    public int undoNum;
    @b(b = "daily_group_list")
    public OrderGroupListWrap groupNumList;
}
