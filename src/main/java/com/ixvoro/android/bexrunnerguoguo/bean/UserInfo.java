/*
 * Holds a user's account data, read by Jackson from lowercase JSON keys, and implements Parcelable
 * so an instance can travel in a Parcel. writeToParcel and the Parcel constructor move the same
 * fields in one fixed order: strings with writeString, boxed numbers with writeValue, and the two
 * booleans as single bytes. CREATOR rebuilds instances through that constructor. BalanceDetails is
 * read from JSON as an ArrayList of BalanceDetail.
 */
package com.ixvoro.android.bexrunnerguoguo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;

public class UserInfo implements Parcelable {
    //取自服务器
    @JsonProperty("userid")
    public String UserId;
    @JsonProperty("phonenumber")
    public String PhoneNumber;
    @JsonProperty("username")
    public String UserName;
    /**
     * Boxed Double rather than double, so an absent "balance" key leaves null instead of 0.0.
     */
    @JsonProperty("balance")
    public Double Balance;
    @JsonProperty("reward")
    public Double Reward;

    /**
     * 余额明细
     */
    @JsonProperty("balancedetails")
    @JsonDeserialize(as= ArrayList.class,contentAs= BalanceDetail.class)
    public ArrayList<BalanceDetail> BalanceDetails;

    /**
     * Primitive boolean, so an absent "haspaymentcode" key leaves false.
     */
    @JsonProperty("haspaymentcode")
    public boolean HasPaymentCode;
    /**
     * 是否支持奖励金
     */
    @JsonProperty("rewardenabled")
    public boolean RewardEnabled;

    @JsonProperty("weixinusername")
    public String WeixinUserName;
    @JsonProperty("weixinbindaccount")
    public String WeixinBindAccount;
    @JsonProperty("weixinbindaccountstatus")
    public Integer WeixinBindAccountStatus;
    /**
     *微信账号绑定状态描述
     */
    @JsonProperty("weixinbindaccountstatusdescription")
    public String WeixinBindAccountStatusDescription;

    @JsonProperty("alipaybindaccount")
    public String AlipayBindAccount;
    @JsonProperty("alipaybindaccountname")
    public String AlipayBindAccountName;
    @JsonProperty("alipaybindaccountstatus")
    public Integer AlipayBindAccountStatus;
    @JsonProperty("alipaybindaccountstatusdescription")
    public String AlipayBindAccountStatusDescription;
    /**
     *  余额管理部分字段结束
     */

    public UserInfo() {

    }



     /*****************以下是parcelable需要***************/

     public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
         // Android calls this to rebuild a UserInfo from a Parcel; it simply delegates to the
         // Parcel constructor, which must stay in step with writeToParcel.
         @Override
         public UserInfo createFromParcel(Parcel in) {
             return new UserInfo(in);
         }

         @Override
         public UserInfo[] newArray(int size) {
             return new UserInfo[size];
         }
     };

     @Override
     public int describeContents() {
         // Returns 0 because no field holds a file descriptor.
         return 0;
     }

     @Override
     public void writeToParcel(Parcel dest, int flags) {
         // The write order here is the read order in UserInfo(Parcel); adding, removing or
         // reordering a field must be mirrored there, or every later field reads the wrong bytes.
         dest.writeString(UserId);
         dest.writeString(PhoneNumber);
         dest.writeString(UserName);
         // The boxed values are written as values, so a key the JSON omitted stays null.
         dest.writeValue(Balance);
         dest.writeValue(Reward);
         // True becomes byte 1 and false byte 0; the constructor turns any nonzero byte back into
         // true.
         dest.writeByte((byte) (HasPaymentCode ? 1 : 0));
         dest.writeByte((byte) (RewardEnabled ? 1 : 0));

         dest.writeString(WeixinUserName);
         dest.writeString(WeixinBindAccount);
         // The status codes are boxed Integers, so they also go through writeValue to keep null.
         dest.writeValue(WeixinBindAccountStatus);
         dest.writeString(WeixinBindAccountStatusDescription);
         dest.writeString(AlipayBindAccount);
         dest.writeString(AlipayBindAccountName);
         dest.writeValue(AlipayBindAccountStatus);
         dest.writeString(AlipayBindAccountStatusDescription);
     }
     /**
      * Reads fields in exactly the order writeToParcel wrote them; it is reached through
      * CREATOR.createFromParcel.
      */
     public UserInfo(Parcel in) {
         UserId = in.readString();
         PhoneNumber = in.readString();
         UserName = in.readString();
         // readValue returns Object, so the result is cast back to Double; the class loader
         // argument is the one for Double.
         Balance = (Double) in.readValue(Double.class.getClassLoader());
         Reward = (Double) in.readValue(Double.class.getClassLoader());
         HasPaymentCode = in.readByte() != 0;
         RewardEnabled = in.readByte() != 0;
         WeixinUserName = in.readString();
         WeixinBindAccount = in.readString();
         // Same pattern as Balance, for the boxed Integer status, and a null written stays null.
         WeixinBindAccountStatus = (Integer) in.readValue(Integer.class.getClassLoader());
         WeixinBindAccountStatusDescription = in.readString();
         AlipayBindAccount = in.readString();
         AlipayBindAccountName = in.readString();
         AlipayBindAccountStatus = (Integer) in.readValue(Integer.class.getClassLoader());
         AlipayBindAccountStatusDescription = in.readString();
     }
}
