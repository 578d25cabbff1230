/*
 * Describes a user both as request parameters and as parsed reply data. Fields marked HttpParam
 * are sent under their names. The NonHttpParam fields (Alipay binding, the other system's user id,
 * identity card, shouldUpdate) are left out of requests and only arrive through their JSON keys.
 * Passing a UserInfo to the constructor, or calling readOtherInfoFromCP directly, copies the cp
 * fields. Both paths then refresh the device id and user agent from the SDK's application context.
 */
package com.milavan.sdk.user.api.login;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.entity.UserInfo;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.NonHttpParam;

/**
 * 用户基本信息
 */
public class UserInfoModel implements ApiModel {

    /**
     * Has no JSON key annotation and is excluded from request parameters; it stays false unless
     * set in code or parsed under its own field name.
     */
    @NonHttpParam
    public boolean shouldUpdate;

    // 菜鸟用户信息
    @JSONField(name = "alipay_account")
    @NonHttpParam
    public String alipayAccount; // 当前绑定 支付宝 账号

    @JSONField(name = "alipay_id")
    @NonHttpParam
    public String alipayId; // 当前绑定 支付宝 id

    @JSONField(name = "cn_user_id")
    @NonHttpParam
    public String cnUserId; // 菜鸟系统中的用户id

    @JSONField(name = "identity_card")
    @NonHttpParam
    public String identityCard; // 当前绑定的身份证号

    /**
     * Sent as cp_mobile, but readOtherInfoFromCP does not set it, so it holds a value only if
     * assigned elsewhere or parsed from a reply.
     */
    @JSONField(name = "cp_mobile")
    @HttpParam("cp_mobile")
    public String mobile;


    // cp 端用户信息
    @JSONField(name = "avatar_url")
    @HttpParam("avatar_url")
    public String avatarUrl; // 头像

    @JSONField(name = "name")
    @HttpParam("name")
    public String name;

    @JSONField(name = "duty")
    @HttpParam("duty")
    public String duty; // 职位


    @JSONField(name = "cp_code")
    @HttpParam("cp_code")
    public String cpCode;

    @JSONField(name = "cp_user_id")
    @HttpParam("cp_user_id")
    public String cpUserId;         // cp 中的 uid

    @JSONField(name = "company")
    @HttpParam("company")
    public String company;  // 公司名称

    @JSONField(name = "employee_no")
    @HttpParam("employee_no")
    public String employeeNo;  // 工号

    @JSONField(name = "device_id")
    @HttpParam("device_id")
    public String deviceId;

    @JSONField(name = "login_id")
    @HttpParam("login_id")
    public String loginId;

    @JSONField(name = "user_agent")
    @HttpParam("user_agent")
    public String userAgent;

    @JSONField(name = "work_station")
    @HttpParam("work_station")
    public String workStation; // 网点

    /**
     * Being an int, an unset value reads 0 rather than null.
     */
    @JSONField(name = "company_type")
    @HttpParam("company_type")
    public int companyType;

    @JSONField(name = "city")
    @HttpParam("city")
    public String city;

    /**
     * Leaves every field unset, including deviceId and userAgent, which suits fastjson building
     * the object from a reply.
     */
    public UserInfoModel() {

    }

    public UserInfoModel(UserInfo info) {
        readOtherInfoFromCP(info);
    }

    /**
     * Each call overwrites the eleven cp fields with whatever the UserInfo returns, nulls
     * included, so earlier values are not kept.
     */
    public void readOtherInfoFromCP(UserInfo userInfo) {
        // A null userInfo skips only the cp copy; the two device fields below are still filled.
        if (userInfo != null) {
            avatarUrl = userInfo.getAvatarUrl();
            name = userInfo.getName();
            duty = userInfo.getDuty();
            cpCode = userInfo.getCpCode();
            cpUserId = userInfo.getUserId();
            company = userInfo.getCompany();
            workStation = userInfo.getWorkStation();
            companyType = userInfo.getCompanyType();
            employeeNo = userInfo.getEmployeeNo();
            city = userInfo.getCity();
            loginId = userInfo.getLoginId();
        }

        // Takes the context from the SDK rather than the caller, so CourierSDK must be set up
        // first; new UserInfoModel(null) ends with only deviceId and userAgent set.
        deviceId = Environment.deviceID(CourierSDK.instance().getApplicationContext());
        userAgent = Environment.getUserAgent(CourierSDK.instance().getApplicationContext());
    }

    @Override
    public String toString() {
        return "UserInfoModel{" +
                "shouldUpdate=" + shouldUpdate +
                ", alipayAccount='" + alipayAccount + '\'' +
                ", alipayId='" + alipayId + '\'' +
                ", cnUserId='" + cnUserId + '\'' +
                ", identityCard='" + identityCard + '\'' +
                ", mobile='" + mobile + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", name='" + name + '\'' +
                ", duty='" + duty + '\'' +
                ", cpCode='" + cpCode + '\'' +
                ", cpUserId='" + cpUserId + '\'' +
                ", company='" + company + '\'' +
                ", employeeNo='" + employeeNo + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", loginId='" + loginId + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", workStation='" + workStation + '\'' +
                ", companyType=" + companyType +
                ", city='" + city + '\'' +
                '}';
    }
}
