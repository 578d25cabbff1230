/*
 * A single account statement entry, parsed from JSON via @JSONField keys and passed as a
 * Parcelable. The Parcel constructor and writeToParcel use the same field order, which differs
 * from the declaration order, and only the read and write order has to match. The occurrence time
 * is carried as epoch milliseconds, with -1 meaning no date.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

public class AccountStatement implements Parcelable {

    @JSONField(name = "type")
    private String type;

    @JSONField(name = "description")
    private String description;

    @JSONField(name = "basic_income")
    private String basicIncome;

    @JSONField(name = "sender_name")
    private String senderName;

    /**
     * A nested Parcelable, written whole with writeParcelable and read back with OrderReward's
     * class loader.
     */
    @JSONField(name = "order_reward")
    private OrderReward orderReward;

    /**
     * The withdraw_item_* keys land in cash and ggCoin as floats, and keys missing from the JSON
     * leave them at 0.
     */
    @JSONField(name = "withdraw_item_cash")
    private float cash;
    @JSONField(name = "withdraw_item_gg_coin")
    private float ggCoin;
    @JSONField(name = "mail_no")
    private String mailNo;
    @JSONField(name = "order_id")
    private String orderId;
    @JSONField(name = "occur_time")
    private Date occurTime;
    @JSONField(name = "lp_code")
    private String lpCode;

    public AccountStatement() {
    }

    /**
     * Called by CREATOR. Reads follow writeToParcel's order: type, description, basicIncome,
     * orderReward, occurTime, senderName, cash, ggCoin, mailNo, orderId, lpCode.
     */
    protected AccountStatement(Parcel in) {
        type = in.readString();
        description = in.readString();
        basicIncome = in.readString();
        orderReward = in.readParcelable(OrderReward.class.getClassLoader());
        long tmpOccurTime = in.readLong();
        // -1 is the marker written for a null date, and any other value becomes a Date: a stored
        // 1000 gives one second past the epoch. A Date at exactly -1 ms therefore also reads back
        // as null.
        occurTime = tmpOccurTime == -1 ? null : new Date(tmpOccurTime);
        senderName = in.readString();
        cash = in.readFloat();
        ggCoin = in.readFloat();
        mailNo = in.readString();
        orderId= in.readString();
        lpCode= in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(description);
        dest.writeString(basicIncome);
        dest.writeParcelable(orderReward, flags);
        // Date has no Parcel method of its own, so it goes as its getTime() long, with -1 written
        // when it is null.
        dest.writeLong(occurTime == null ? -1 : occurTime.getTime());
        dest.writeString(senderName);
        dest.writeFloat(cash);
        dest.writeFloat(ggCoin);
        dest.writeString(mailNo);
        dest.writeString(orderId);
        dest.writeString(lpCode);
    }

    /**
     * Android uses this field to rebuild statements from a Parcel and to size typed arrays of
     * them.
     */
    public static final Creator<AccountStatement> CREATOR = new Creator<AccountStatement>() {
        @Override
        public AccountStatement createFromParcel(Parcel in) {
            return new AccountStatement(in);
        }

        @Override
        public AccountStatement[] newArray(int size) {
            return new AccountStatement[size];
        }
    };

    public Date getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(Date occurTime) {
        this.occurTime = occurTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBasicIncome() {
        return basicIncome;
    }

    public void setBasicIncome(String basicIncome) {
        this.basicIncome = basicIncome;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public OrderReward getOrderReward() {
        return orderReward;
    }

    public void setOrderReward(OrderReward orderReward) {
        this.orderReward = orderReward;
    }

    public float getCash() {
        return cash;
    }

    public void setCash(float cash) {
        this.cash = cash;
    }

    public float getGgCoin() {
        return ggCoin;
    }

    public void setGgCoin(float ggCoin) {
        this.ggCoin = ggCoin;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getLpCode() {
        return lpCode;
    }

    public void setLpCode(String lpCode) {
        this.lpCode = lpCode;
    }
}
