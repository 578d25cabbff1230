/*
 * Holds a pickup booking for an order, filled from JSON by fastjson using the annotated key names
 * and passed between Android components as a Parcelable. Small predicates turn the raw fields into
 * display and workflow decisions: reservation versus real-time pickup, whether a tag image is
 * shown, and two checks on statusCode. The Parcel constructor reads fields in the same order that
 * writeToParcel writes them, so adding or moving a field means changing both methods the same way.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 预约取件信息
 *
 */

public class Booking implements Parcelable {
    /**
     * 实时取件
     */
    public static final int BOOKING_TYPE_REAL_TIME = 0;
    /**
     * 预约取件
     */
    public static final int BOOKING_TYPE_RESERVATION = 1;

    /**
     * Compared against the two constants above, but only 1 counts as a reservation; 0 and any
     * unexpected value are treated as not reserved.
     */
    @JSONField(name = "booking_type")
    public int bookingType;

    @JSONField(name = "carryout_start_time")
    public long carryoutStartTime;
    @JSONField(name = "carryout_end_time")
    public long carryoutEndTime;
    @JSONField(name = "timeout_warning_interval")
    public long timeoutWarningInterval;
    @JSONField(name = "taking_immediately_desc")
    public String takingImmediatelyDesc;
    @JSONField(name = "time_type_desc")
    public String timeTypeDesc;
    @JSONField(name = "time_type_tag_desc")
    public String timeTypeTagDesc;
    @JSONField(name = "get_order_type")
    public int getOrderType;
    /**
     * 收单时间戳
     */
    @JSONField(name = "get_order_timestamp")
    public long getOrderTimestamp;
    /**
     * 取包时间戳
     */
    @JSONField(name = "take_package_timestamp")
    public long takePackageTimestamp;
    /**
     * 取包耗时
     */
    @JSONField(name = "take_package_spend_time")
    public long takePackageSpendTime;
    @JSONField(name = "status_code")
    public int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Booking() {
    }

    public boolean isReservationBookingType() {
        return bookingType == BOOKING_TYPE_RESERVATION;
    }

    public boolean shouldShowTagImage() {
        // For example, null or "" gives false, while " " gives true because the text is not
        // trimmed.
        return takingImmediatelyDesc != null && !takingImmediatelyDesc.isEmpty();
    }

    /**
     * 需要按照取件状态
     */
    public boolean isNeedTakingStatus() {
        // Only the exact code 2 matches; every other code, including 5, gives false.
        return statusCode == 2;
    }

    /**
     * 需要提交运单号
     */
    public boolean isNeedSubmitMailNoStatus() {
        return statusCode == 5;
    }

    /**
     * Reads an int, three longs, three strings, an int, three longs and an int, in that order; any
     * mismatch with writeToParcel shifts every later field to the wrong value.
     */
    public Booking(Parcel in) {
        bookingType = in.readInt();
        carryoutStartTime = in.readLong();
        carryoutEndTime = in.readLong();
        timeoutWarningInterval = in.readLong();
        takingImmediatelyDesc = in.readString();
        timeTypeDesc = in.readString();
        timeTypeTagDesc = in.readString();
        getOrderType = in.readInt();
        getOrderTimestamp = in.readLong();
        takePackageTimestamp = in.readLong();
        takePackageSpendTime = in.readLong();
        statusCode = in.readInt();
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild Bookings and arrays of
     * them from a Parcel.
     */
    public static final Creator<Booking> CREATOR = new Creator<Booking>() {
        @Override
        public Booking createFromParcel(Parcel in) {
            return new Booking(in);
        }

        @Override
        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookingType);
        dest.writeLong(carryoutStartTime);
        dest.writeLong(carryoutEndTime);
        dest.writeLong(timeoutWarningInterval);
        dest.writeString(takingImmediatelyDesc);
        dest.writeString(timeTypeDesc);
        dest.writeString(timeTypeTagDesc);
        dest.writeInt(getOrderType);
        dest.writeLong(getOrderTimestamp);
        dest.writeLong(takePackageTimestamp);
        dest.writeLong(takePackageSpendTime);
        dest.writeInt(statusCode);

    }
}
