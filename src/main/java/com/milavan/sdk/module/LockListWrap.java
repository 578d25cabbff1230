/*
 * Holds the list of DeliveryLocker entries that fastjson reads under ym_locker, nested inside
 * LockerGroup's locker_list.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class LockListWrap implements Parcelable {

    @JSONField(name = "ym_locker")
    public List<DeliveryLocker> lockList;

    public LockListWrap() {
    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing. Any field added to the parcel
     * must be written and read in the same order in both places.
     */
    protected LockListWrap(Parcel in) {
    }

    public static final Creator<LockListWrap> CREATOR = new Creator<LockListWrap>() {
        @Override
        public LockListWrap createFromParcel(Parcel in) {
            return new LockListWrap(in);
        }

        @Override
        public LockListWrap[] newArray(int size) {
            return new LockListWrap[size];
        }
    };

    public List<DeliveryLocker> getLockList() {
        return lockList;
    }

    public void setLockList(List<DeliveryLocker> lockList) {
        this.lockList = lockList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
