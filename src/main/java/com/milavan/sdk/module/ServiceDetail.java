/*
 * Holds one service entry's time description, price text, status code and remark in public fields
 * bound to JSON keys, and copies them through Parcels in a fixed order. The three constants are
 * status codes that serviceStatus can be compared with; this class never compares it.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ServiceDetail implements Parcelable {
    public static final int ORDER_FULFILL_FAILED = -40;
    public static final int ORDER_DELIVERING = 30;
    public static final int ORDER_FINISHED = 40;

    @JSONField(name = "service_time_desc")
    public String serviceTimeDesc = "";

    @JSONField(name = "service_price")
    public String servicePrice;

    /**
     * Defaults to 0, which matches none of the three constants above.
     */
    @JSONField(name = "service_status_code")
    public int serviceStatus;

    @JSONField(name = "remark")
    public String serviceDetailDest;

    public ServiceDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order string, string, int, string must match the Parcel constructor below.
        dest.writeString(this.serviceTimeDesc);
        dest.writeString(this.servicePrice);
        dest.writeInt(this.serviceStatus);
        dest.writeString(this.serviceDetailDest);
    }

    protected ServiceDetail(Parcel in) {
        this.serviceTimeDesc = in.readString();
        this.servicePrice = in.readString();
        this.serviceStatus = in.readInt();
        this.serviceDetailDest = in.readString();
    }

    public static final Parcelable.Creator<ServiceDetail> CREATOR = new Parcelable.Creator<ServiceDetail>() {
        @Override
        public ServiceDetail createFromParcel(Parcel source) {
            return new ServiceDetail(source);
        }

        @Override
        public ServiceDetail[] newArray(int size) {
            return new ServiceDetail[size];
        }
    };
}
