package com.ixvoro.android.bexrunnerguoguo.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect
public class GuoGuoInfoModel {
    /**
     * Sent as the JSON "info" parameter by GuoGuoInfoRequest.submitInfo. The field hsUserGuid
     * maps to "hsuserguid".
     */
    @JsonProperty("hsuserguid")
    public String hsUserGuid;
    @JsonProperty("phonenumber")
    public String phoneNumber;
    @JsonProperty("city")
    public String city;
    @JsonProperty("alipayaccount")
    public String aliPayAccount;
}
