/*
 * Parcelable with no state: writing puts nothing in the parcel and reading takes nothing out, so
 * every instance comes back as a fresh empty one.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order reward of a statement line; it carries no field the SDK reads.
 */
public class OrderReward implements Parcelable {

    public OrderReward() {
    }

    protected OrderReward(Parcel in) {
    }

    /**
     * Required by Parcelable; it builds empty instances, and arrays of the requested size.
     */
    public static final Creator<OrderReward> CREATOR = new Creator<OrderReward>() {
        @Override
        public OrderReward createFromParcel(Parcel in) {
            return new OrderReward(in);
        }

        @Override
        public OrderReward[] newArray(int size) {
            return new OrderReward[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
