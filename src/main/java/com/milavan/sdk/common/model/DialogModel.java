/*
 * Public-field carrier for the dialog page, passed in an Intent as a Parcelable. Its fields are
 * written and read in one fixed order, and extraData carries any extra values as a Bundle.
 */
package com.milavan.sdk.common.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A dialog the SDK asks the dialog page (cp://appdialog) to show.
 */
public class DialogModel implements Parcelable {
    public String title;
    public String msg;
    public String PositiveButtonText;
    public String NegativeButtonText;
    public String url;
    public Bundle extraData;
    public boolean isDownload;

    public DialogModel() {
    }

    protected DialogModel(Parcel in) {
        title = in.readString();
        msg = in.readString();
        PositiveButtonText = in.readString();
        NegativeButtonText = in.readString();
        url = in.readString();
        // The class loader lets Parcelable values inside the bundle be rebuilt; a null bundle that
        // was written reads back as null.
        extraData = in.readBundle(getClass().getClassLoader());
        // The boolean is sent as one byte, with any nonzero value meaning true.
        isDownload = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(msg);
        dest.writeString(PositiveButtonText);
        dest.writeString(NegativeButtonText);
        dest.writeString(url);
        dest.writeBundle(extraData);
        dest.writeByte((byte) (isDownload ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DialogModel> CREATOR = new Creator<DialogModel>() {
        @Override
        public DialogModel createFromParcel(Parcel in) {
            return new DialogModel(in);
        }

        @Override
        public DialogModel[] newArray(int size) {
            return new DialogModel[size];
        }
    };
}
