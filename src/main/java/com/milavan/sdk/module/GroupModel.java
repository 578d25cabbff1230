package com.milavan.sdk.module;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.a.b;

public class GroupModel {
    @b(b = "complete_count")
    public int completeCount;
    @b(b = "no_phone_count")
    public int noPhoneCount;
    public String latitude;
    public String longitude;
    @b(b = "group_id")
    public String groupId;
    public int distance;
    @b(b = "group_name")
    public String groupName;
    /**
     * Both lists stay as raw JSONObject values and are not parsed into DeliveryOrder objects.
     */
    @b(b = "complete_list")
    public JSONObject completeList;
    @b(b = "un_complete_list")
    public JSONObject unCompleteList;
    @b(b = "un_complete_count")
    public int un_complete_count;//未签收的运单数量
    @b(b = "usr_word_count")
    public int usr_word_count;//自定义留言的运单数量
}
