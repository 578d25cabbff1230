/*
 * Map payload: the overall completed and pending counts plus the daily group list, mapped from
 * JSON keys to differently named fields.
 */
package com.milavan.sdk.deliverymap.domain;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 返回数据列表的根数据*
 */
public class MapResponseData {

    @JSONField(name = "complete_count")
    public int completeNum;
    @JSONField(name = "un_complete_count")
    public int undoNum;
    @JSONField(name = "daily_group_list")
    public OrderGroupListWrap groupNumList;
}
