/*
 * Holds the data part of a URL response, one UrlList read from the JSON key url_list, and is
 * Parcelable by delegating to UrlList's own parcel code.
 */
package com.milavan.sdk.deliverymap.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ActivityUrlsDomain implements Parcelable {


    @JSONField(name = "url_list")
    public UrlList url_list;


    public ActivityUrlsDomain() {
    }

    /**
     * Reading with UrlList's class loader lets the nested Parcelable be created; this must mirror
     * writeParcelable in writeToParcel, and a null url_list comes back as null.
     */
    protected ActivityUrlsDomain(Parcel in) {
        url_list = in.readParcelable(UrlList.class.getClassLoader());
    }

    public static final Creator<ActivityUrlsDomain> CREATOR = new Creator<ActivityUrlsDomain>() {
        @Override
        public ActivityUrlsDomain createFromParcel(Parcel in) {
            return new ActivityUrlsDomain(in);
        }

        @Override
        public ActivityUrlsDomain[] newArray(int size) {
            return new ActivityUrlsDomain[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.url_list, flags);
    }
}
