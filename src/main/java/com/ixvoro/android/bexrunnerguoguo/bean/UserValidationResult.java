/*
 * Jackson-mapped reply of the login validation call that LoginRequest parses. IsSuccess chooses
 * between LoginRequest.onLoginResult and onLoginFailed, with ValidationMessage as the failure
 * text. Besides the token and user fields, it carries site, settlement site and hs-prefixed
 * values.
 */
package com.ixvoro.android.bexrunnerguoguo.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect
public class UserValidationResult {
    /**
     * Token
     */
    @JsonProperty("token")
    public String Token;
    /**
     * 登陆工号
     */
    @JsonProperty("usercode")
    public String UserCode;
    /**
     * 登陆用户
     */
    @JsonProperty("username")
    public String UserName;

    /**
     * 当前网点编号
     */
    @JsonProperty("sitecode")
    public String SiteCode;
    /**
     * 当前网点名称
     */
    @JsonProperty("sitename")
    public String SiteName;
    /**
     * 当前网点类型
     */
    @JsonProperty("sitetype")
    public String SiteType;

    @JsonProperty("sitetypename")
    public String SiteTypeName;
    /**
     * 结算网点编号
     */
    @JsonProperty("settlementsitecode")
    public String SettlementSiteCode;

    /**
     * 是否校验成功
     */
    @JsonProperty("issuccess")
    public Boolean IsSuccess;
    /**
     * 错误描述
     */
    @JsonProperty("validationmessage")
    public String ValidationMessage;


    /**
     * Primitive int, so a missing "hsuserflag" key leaves 0.
     */
    @JsonProperty("hsuserflag")
    public int HsUserFlag;
    @JsonProperty("hsusermessage")
    public String HsUserMessage;
    @JsonProperty("hsuserguid")
    public String HsUserGuid;
    @JsonProperty("innerexception")
    public String InnerException;

    /**
     * With no name given, Jackson uses the field's own name, so the JSON key is NeedTwoValidation
     * as written.
     */
    @JsonProperty
    public boolean NeedTwoValidation;
    @JsonProperty("sitecity")
    public String siteCity;
    @JsonProperty("siteprovince")
    public String province;
    @JsonProperty("sitecounty")
    public String siteCounty;

}
