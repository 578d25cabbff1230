/*
 * JSON result model with a success flag, an error code and message, and an optional reward tip
 * with a link. fastjson maps each field from the snake_case key named in its annotation.
 */
package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class DataEntity implements ApiModel {

    @JSONField(name = "error_code")
    public String errorCode;

    @JSONField(name = "success")
    public boolean success;

    @JSONField(name = "reward_tip")
    public String rewardTip;

    @JSONField(name = "reward_tip_link")
    public String rewardTipLink;

    @JSONField(name = "error_msg")
    public String errorMsg;
}
