/*
 * Summarises one locker group: its id, its total and free counts, and the locker list nested in a
 * LockListWrap, mapped from JSON by fastjson. It is Parcelable: writeToParcel emits groupId,
 * totalCount, freeCount and then the wrap, and the Parcel constructor reads them back in that
 * order.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class LockerGroup implements Parcelable {
    @JSONField(name = "group_id")
    public String groupId;
    /**
     * The JSON key locker_count feeds totalCount and total_free feeds freeCount, so the Java names
     * differ from the wire names.
     */
    @JSONField(name = "locker_count")
    public int totalCount;
    @JSONField(name = "total_free")
    public int freeCount;
    @JSONField(name = "locker_list")
    public LockListWrap wrap;

    public LockerGroup() {
    }

    protected LockerGroup(Parcel in) {
        groupId = in.readString();
        totalCount = in.readInt();
        freeCount = in.readInt();
        // LockListWrap's class loader lets the parcel create the nested object through its
        // CREATOR; a null wrap written by writeParcelable reads back as null.
        wrap = in.readParcelable(LockListWrap.class.getClassLoader());
    }

    public static final Creator<LockerGroup> CREATOR = new Creator<LockerGroup>() {
        @Override
        public LockerGroup createFromParcel(Parcel in) {
            return new LockerGroup(in);
        }

        @Override
        public LockerGroup[] newArray(int size) {
            return new LockerGroup[size];
        }
    };

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public LockListWrap getWrap() {
        return wrap;
    }

    public void setWrap(LockListWrap wrap) {
        this.wrap = wrap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeInt(totalCount);
        dest.writeInt(freeCount);
        dest.writeParcelable(wrap, flags);
    }
}
