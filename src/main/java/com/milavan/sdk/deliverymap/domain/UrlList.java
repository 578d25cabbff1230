/*
 * Holds a list of URL strings read from the JSON key "string", and is Parcelable so it can nest
 * inside ActivityUrlsDomain.
 */
package com.milavan.sdk.deliverymap.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class UrlList  implements Parcelable{
    @JSONField(name = "string")
    public List<String> urls;

    public UrlList() {
    }

    /**
     * createStringArrayList mirrors writeStringList; a null urls list is written as a null marker
     * and restored as null.
     */
    protected UrlList(Parcel in) {
        urls = in.createStringArrayList();
    }

    public static final Creator<UrlList> CREATOR = new Creator<UrlList>() {
        @Override
        public UrlList createFromParcel(Parcel in) {
            return new UrlList(in);
        }

        @Override
        public UrlList[] newArray(int size) {
            return new UrlList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.urls);
    }
}
