/*
 * Holds one person's statistics (good and bad remark counts, dispatch count, served-user count)
 * plus an avatar URL and a name, filled from JSON by fastjson and passed between Android
 * components as a Parcelable. A Parcel carries no field names, so writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order. CREATOR is what the platform calls
 * to rebuild instances and arrays from a Parcel.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class PersonInfo implements Parcelable {
    /**
     * The JSON key differs from the field name, so fastjson binds by this annotation; renaming the
     * field leaves the wire key unchanged.
     */
    @JSONField(name = "good_remark_count")
    private int goodRemarkCount;
    @JSONField(name = "bad_remark_count")
    private int badRemarkCount;
    @JSONField(name = "dispatch_count")
    private int dispatchCount;
    @JSONField(name = "serv_people_count")
    private int serviceUserCount;
    /**
     * avatarUrl and deliverName have no JSONField, so fastjson matches them by their own names.
     */
    private String avatarUrl;
    private String deliverName;

    public int getBadRemarkCount() {
        return badRemarkCount;
    }

    public void setBadRemarkCount(int badRemarkCount) {
        this.badRemarkCount = badRemarkCount;
    }

    public int getGoodRemarkCount() {
        return goodRemarkCount;
    }

    public void setGoodRemarkCount(int goodRemarkCount) {
        this.goodRemarkCount = goodRemarkCount;
    }

    public int getDispatchCount() {
        return dispatchCount;
    }

    public void setDispatchCount(int dispatchCount) {
        this.dispatchCount = dispatchCount;
    }

    public int getServiceUserCount() {
        return serviceUserCount;
    }

    public void setServiceUserCount(int serviceUserCount) {
        this.serviceUserCount = serviceUserCount;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getDeliverName() {
        return deliverName;
    }

    public void setDeliverName(String deliverName) {
        this.deliverName = deliverName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is four ints, then two strings; a field added here must be read at the same
        // position in the Parcel constructor, or every later value shifts.
        dest.writeInt(this.goodRemarkCount);
        dest.writeInt(this.badRemarkCount);
        dest.writeInt(this.dispatchCount);
        dest.writeInt(this.serviceUserCount);
        dest.writeString(this.avatarUrl);
        dest.writeString(deliverName);
    }

    /**
     * Leaves all counts at 0 and both strings null until setters or fastjson fill them.
     */
    public PersonInfo() {
    }

    protected PersonInfo(Parcel in) {
        this.goodRemarkCount = in.readInt();
        this.badRemarkCount = in.readInt();
        this.dispatchCount = in.readInt();
        this.serviceUserCount = in.readInt();
        // A null string written by writeString reads back as null, so a null avatarUrl or
        // deliverName survives the round trip.
        this.avatarUrl = in.readString();
        this.deliverName = in.readString();
    }

    /**
     * newArray returns an array of the given size with every slot null; createFromParcel delegates
     * to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<PersonInfo> CREATOR = new Parcelable.Creator<PersonInfo>() {
        @Override
        public PersonInfo createFromParcel(Parcel source) {
            return new PersonInfo(source);
        }

        @Override
        public PersonInfo[] newArray(int size) {
            return new PersonInfo[size];
        }
    };
}
