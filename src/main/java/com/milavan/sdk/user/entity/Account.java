/*
 * Account summary for one user, filled from JSON through the @JSONField names and passed between
 * Android components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. A Parcel carries no field names, so adding or moving a field means
 * changing both methods in step. statementList is written by neither, so an Account read back from
 * a Parcel has it null, and the rest of the class is getters and setters.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.user.profile.statement.StatementResultList;

public class Account implements Parcelable {

    @JSONField(name = "user_id")
    private long userId;

    /**
     * Some money figures are Strings and others floats. Each field's Java type decides both how
     * fastjson converts the JSON value and which Parcel read and write pair the field needs, so
     * changing a type means changing both Parcel calls.
     */
    @JSONField(name = "total_deposit")
    private String totalDeposit;

    @JSONField(name = "freeze_income")
    private float freezeIncome;

    @JSONField(name = "total_income")
    private String totalIncome;

    @JSONField(name = "status")
    private String status;

    @JSONField(name = "remark")
    private String remark;

    /**
     * Left out of the Parcel, so it is only set from JSON or through setStatementList.
     */
    @JSONField(name = "list_result")
    private StatementResultList statementList;

    @JSONField(name = "day_income")
    private String dayIncome;

    @JSONField(name = "freeze_subsidy_income")
    private String freezeSubsidyIncome;

    @JSONField(name = "delivery_fee")
    private float deliveryFee;

    @JSONField(name = "total_gg_coin")
    private float totalGgCoin;

    @JSONField(name = "freeze_gg_coin")
    private float freezeGgCoin;

    @JSONField(name = "deposit_gg_coin")
    private float depositGgCoin;

    /**
     * The field names here often differ from their JSON keys, as with available_withdraw_desc
     * feeding withdrawDateTip, so look keys up in the annotations.
     */
    @JSONField(name = "available_withdraw_desc")
    private String withdrawDateTip;

    @JSONField(name = "could_withdraw")
    private boolean canWithdraw;

    @JSONField(name = "daily_withdraw_limit")
    private String dailyWithdrawLimitTip;

    @JSONField(name = "service_fee")
    private float serviceFee;

    public Account() {
    }

    /**
     * Called by CREATOR. Each read must match the type and position of its write, because reading
     * a String where a float was written shifts every later field.
     */
    protected Account(Parcel in) {
        userId = in.readLong();
        totalDeposit = in.readString();
        freezeIncome = in.readFloat();
        totalIncome = in.readString();
        status = in.readString();
        remark = in.readString();
        dayIncome = in.readString();
        freezeSubsidyIncome = in.readString();
        deliveryFee = in.readFloat();
        totalGgCoin = in.readFloat();
        freezeGgCoin = in.readFloat();
        depositGgCoin = in.readFloat();
        withdrawDateTip = in.readString();
        // The flag travels as an int and only 1 gives true, so any other value reads as false.
        canWithdraw = in.readInt() == 1;
        dailyWithdrawLimitTip = in.readString();
        serviceFee = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(totalDeposit);
        dest.writeFloat(freezeIncome);
        dest.writeString(totalIncome);
        dest.writeString(status);
        dest.writeString(remark);
        dest.writeString(dayIncome);
        dest.writeString(freezeSubsidyIncome);
        dest.writeFloat(deliveryFee);
        dest.writeFloat(totalGgCoin);
        dest.writeFloat(freezeGgCoin);
        dest.writeFloat(depositGgCoin);
        dest.writeString(withdrawDateTip);
        // Writes 1 for true and 0 for false, the pair the Parcel constructor decodes.
        dest.writeInt(canWithdraw ? 1 : 0);
        dest.writeString(dailyWithdrawLimitTip);
        dest.writeFloat(serviceFee);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild Account objects. newArray builds typed
     * arrays, so newArray(3) gives three null slots.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTotalDeposit() {
        return totalDeposit;
    }

    public void setTotalDeposit(String totalDeposit) {
        this.totalDeposit = totalDeposit;
    }

    public float getFreezeIncome() {
        return freezeIncome;
    }

    public void setFreezeIncome(float freezeIncome) {
        this.freezeIncome = freezeIncome;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public StatementResultList getStatementList() {
        return statementList;
    }

    public void setStatementList(StatementResultList statementList) {
        this.statementList = statementList;
    }

    public String getDayIncome() {
        return dayIncome;
    }

    public void setDayIncome(String dayIncome) {
        this.dayIncome = dayIncome;
    }

    public String getFreezeSubsidyIncome() {
        return freezeSubsidyIncome;
    }

    public void setFreezeSubsidyIncome(String freezeSubsidyIncome) {
        this.freezeSubsidyIncome = freezeSubsidyIncome;
    }

    public float getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(float deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public float getTotalGgCoin() {
        return totalGgCoin;
    }

    public void setTotalGgCoin(float totalGgCoin) {
        this.totalGgCoin = totalGgCoin;
    }

    public float getFreezeGgCoin() {
        return freezeGgCoin;
    }

    public void setFreezeGgCoin(float freezeGgCoin) {
        this.freezeGgCoin = freezeGgCoin;
    }

    public float getDepositGgCoin() {
        return depositGgCoin;
    }

    public void setDepositGgCoin(float depositGgCoin) {
        this.depositGgCoin = depositGgCoin;
    }

    public String getWithdrawDateTip() {
        return withdrawDateTip;
    }

    public void setWithdrawDateTip(String withdrawDateTip) {
        this.withdrawDateTip = withdrawDateTip;
    }

    public boolean isCanWithdraw() {
        return canWithdraw;
    }

    public void setCanWithdraw(boolean canWithdraw) {
        this.canWithdraw = canWithdraw;
    }

    public String getDailyWithdrawLimitTip() {
        return dailyWithdrawLimitTip;
    }

    public void setDailyWithdrawLimitTip(String dailyWithdrawLimitTip) {
        this.dailyWithdrawLimitTip = dailyWithdrawLimitTip;
    }

    public float getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(float serviceFee) {
        this.serviceFee = serviceFee;
    }
}
