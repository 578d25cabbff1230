/*
 * One entry of UserInfo.BalanceDetails, mapped by Jackson from lowercase JSON keys; every amount
 * stays a string as received.
 */
package com.ixvoro.android.bexrunnerguoguo.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BalanceDetail  {

    @JsonProperty("payappid")
    public String PayAppId;
    @JsonProperty("balance")
    public String Balance;
    @JsonProperty("name")
    public String Name;

    /**
     *可用余额
     */
    @JsonProperty("usablebalance")
    public String UsableBalance;
}
