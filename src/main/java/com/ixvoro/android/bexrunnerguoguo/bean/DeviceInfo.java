/*
 * Jackson-mapped device description whose fields serialize under lowercase JSON keys.
 * SystemTypeAndroid is a constant string offered for the SystemType field, and nothing here sets
 * any field.
 */
package com.ixvoro.android.bexrunnerguoguo.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 公共设备信息
 */
public class DeviceInfo {
    public static final String SystemTypeAndroid = "Android";

    @JsonProperty("devicemodel")
    public String DeviceModel;
    @JsonProperty("systemtype")
    public String SystemType;
    @JsonProperty("systemversion")
    public String SystemVersion;
    @JsonProperty("deviceid")
    public String DeviceID;
    @JsonProperty("imei")
    public String IMEI;
    @JsonProperty("imsi")
    public String IMSI;
    @JsonProperty("phonenumber")
    public String PhoneNumber;
}
