/*
 * Parcelable, so it can travel in an intent or a bundle; all three fields are strings.
 */
package com.milavan.sdk.common.weex.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Pop back to the page at url, handing it data (JSON text). */
public class CNWXPopParameter implements Parcelable {
    public String url;
    public String data;
    public String animated;

    public CNWXPopParameter() {
    }

    protected CNWXPopParameter(Parcel in) {
        // Fields are read in the order writeToParcel writes them: url, data, animated. Changing
        // one order without the other mixes up the fields.
        url = in.readString();
        data = in.readString();
        animated = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(data);
        dest.writeString(animated);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so the flag mask is 0.
        return 0;
    }

    public static final Creator<CNWXPopParameter> CREATOR = new Creator<CNWXPopParameter>() {
        @Override
        public CNWXPopParameter createFromParcel(Parcel in) {
            return new CNWXPopParameter(in);
        }

        @Override
        public CNWXPopParameter[] newArray(int size) {
            return new CNWXPopParameter[size];
        }
    };
}
