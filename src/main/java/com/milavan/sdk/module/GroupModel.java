/*
 * Carries per-group summary counts and location as read by fastjson. latitude, longitude and
 * distance map by their own names, and the rest by snake_case keys. The complete and incomplete
 * order lists stay as raw JSONObject values for callers to convert.
 */
package com.milavan.sdk.module;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class GroupModel {
    @JSONField(name = "complete_count")
    public int completeCount;
    @JSONField(name = "no_phone_count")
    public int noPhoneCount;
    public String latitude;
    public String longitude;
    @JSONField(name = "group_id")
    public String groupId;
    public int distance;
    @JSONField(name = "group_name")
    public String groupName;
    @JSONField(name = "complete_list")
    public JSONObject completeList;
    @JSONField(name = "un_complete_list")
    public JSONObject unCompleteList;
    @JSONField(name = "un_complete_count")
    public int un_complete_count;//未签收的运单数量
    @JSONField(name = "usr_word_count")
    public int usr_word_count;//自定义留言的运单数量
}
