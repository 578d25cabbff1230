/*
 * Weekly pick-up rate record, parsed from JSON via @JSONField keys and passed as a Parcelable.
 * writeToParcel sends the two flags as single bytes and then the strings in the order rate,
 * period, count. The Parcel constructor reads them back in that same order rather than the
 * declaration order. Counts and rates stay Strings as received.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class PickRate implements Parcelable {
    /**
     * The JSON key "reach" fills isReached.
     */
    @JSONField(name = "reach")
    private boolean isReached;

    @JSONField(name = "is_current_week")
    private boolean isCurrentWeek;

    @JSONField(name = "grasp_count")
    private String graspCount;

    @JSONField(name = "grasp_rate")
    private String graspRate;

    @JSONField(name = "week_period")
    private String weekPeriod;

    public PickRate() {
    }

    protected PickRate(Parcel in) {
        // Any nonzero byte reads as true, and writeToParcel only ever writes 1 or 0.
        isReached = in.readByte() != 0;
        isCurrentWeek = in.readByte() != 0;
        // The order here is rate, period, count. Swapping two of these lines would quietly
        // exchange values, because all three are Strings and no error would show.
        graspRate = in.readString();
        weekPeriod = in.readString();
        graspCount = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGraspCount() {
        return graspCount;
    }

    public void setGraspCount(String graspCount) {
        this.graspCount = graspCount;
    }

    public String getWeekPeriod() {
        return weekPeriod;
    }

    public void setWeekPeriod(String weekPeriod) {
        this.weekPeriod = weekPeriod;
    }

    public String getGraspRate() {
        return graspRate;
    }

    public void setGraspRate(String graspRate) {
        this.graspRate = graspRate;
    }

    public boolean isCurrentWeek() {
        return isCurrentWeek;
    }

    /**
     * The setter names keep the "is" prefix, as in setIsCurrentWeek and setIsReached.
     */
    public void setIsCurrentWeek(boolean isCurrentWeek) {
        this.isCurrentWeek = isCurrentWeek;
    }

    public boolean isReached() {
        return isReached;
    }

    public void setIsReached(boolean isReached) {
        this.isReached = isReached;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isReached ? 1 : 0));
        dest.writeByte((byte) (isCurrentWeek ? 1 : 0));
        dest.writeString(graspRate);
        dest.writeString(weekPeriod);
        dest.writeString(graspCount);
    }

    public static final Creator<PickRate> CREATOR = new Creator<PickRate>() {
        @Override
        public PickRate createFromParcel(Parcel in) {
            return new PickRate(in);
        }

        @Override
        public PickRate[] newArray(int size) {
            return new PickRate[size];
        }
    };
}
