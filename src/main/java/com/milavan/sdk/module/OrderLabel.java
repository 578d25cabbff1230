/*
 * Holds a station label for an order: the station status, pickup and arrival times, a numeric
 * service code with its description, and the station address, read by fastjson from camelCase
 * keys. Setters return this so calls can be chained. Parcelable support writes the six fields in
 * one fixed order, and the Parcel constructor reads them back in that order.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 订单标签
 */
public class OrderLabel implements Parcelable {

    /**
     * 驿站状态
     */
    @JSONField(name = "curStaOrderStatus")
    private String curStaOrderStatus;
    /**
     * 揽件时间
     */
    @JSONField(name = "pickupTime")
    private long pickupTime;
    /**
     * 到达驿站时间
     */
    @JSONField(name = "arrivedTime")
    private long arriveTime;
    /**
     * 驿站服务编码
     */
    @JSONField(name = "stationServiceCode")
    private int stationServiceCode;
    /**
     * 标签类型
     */
    @JSONField(name = "stationServiceDesc")
    private String type;
    /**
     * 驿站地址
     */
    @JSONField(name = "stationAddress")
    private String stationAddress;

    public static final int CODE_RELAY = 104;
    public static final int CODE_ZITIGUI = 112;

    public OrderLabel() {
    }

    /**
     * Reads a string, two longs, an int, then two strings, in the order writeToParcel writes them.
     * The arrival time arrives as arrivedTime in JSON but is stored in arriveTime, and type holds
     * the stationServiceDesc value.
     */
    protected OrderLabel(Parcel in) {
        curStaOrderStatus = in.readString();
        pickupTime = in.readLong();
        arriveTime = in.readLong();
        stationServiceCode = in.readInt();
        type = in.readString();
        stationAddress = in.readString();
    }

    public static final Creator<OrderLabel> CREATOR = new Creator<OrderLabel>() {
        @Override
        public OrderLabel createFromParcel(Parcel in) {
            return new OrderLabel(in);
        }

        @Override
        public OrderLabel[] newArray(int size) {
            return new OrderLabel[size];
        }
    };

    public String getCurStaOrderStatus() {
        return curStaOrderStatus;
    }

    /**
     * Returns this so setters can be chained, as in new
     * OrderLabel().setPickupTime(t).setArriveTime(a); the other setters follow the same pattern.
     */
    public OrderLabel setCurStaOrderStatus(String curStaOrderStatus) {
        this.curStaOrderStatus = curStaOrderStatus;
        return this;
    }

    public long getPickupTime() {
        return pickupTime;
    }

    public OrderLabel setPickupTime(long pickupTime) {
        this.pickupTime = pickupTime;
        return this;
    }

    public long getArriveTime() {
        return arriveTime;
    }

    public OrderLabel setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
        return this;
    }

    public int getStationServiceCode() {
        return stationServiceCode;
    }

    public OrderLabel setStationServiceCode(int stationServiceCode) {
        this.stationServiceCode = stationServiceCode;
        return this;
    }

    public String getType() {
        return type;
    }

    public OrderLabel setType(String type) {
        this.type = type;
        return this;
    }

    public String getStationAddress() {
        return stationAddress;
    }

    public OrderLabel setStationAddress(String stationAddress) {
        this.stationAddress = stationAddress;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(curStaOrderStatus);
        dest.writeLong(pickupTime);
        dest.writeLong(arriveTime);
        dest.writeInt(stationServiceCode);
        dest.writeString(type);
        dest.writeString(stationAddress);
    }
}
