/*
 * Customer bean filled by fastjson through the @JSONField names and passed between screens as a
 * Parcelable. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them: name, address, latitude, longitude, aliPhoneNo, then the flag as one byte.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A customer of an order (sender or receiver): where he is and the masked phone to call him on.
 */
public class Custom implements Parcelable {
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "address")
    private String address;
    /**
     * Primitive doubles, so an absent coordinate parses as 0.0 rather than null.
     */
    @JSONField(name = "latitude")
    private double latitude;
    @JSONField(name = "longitude")
    private double longitude;
    @JSONField(name = "ali_phone_no")
    private String aliPhoneNo;
    /**
     * When the JSON leaves this out, it stays false, the primitive default.
     */
    @JSONField(name = "ali_tiny_phone_valid")
    private boolean aliTinyPhoneValid;

    /**
     * No-argument constructor for fastjson to build the bean before setting its fields.
     */
    public Custom() {
    }

    /**
     * A new field must be read here at the same position it is written below, or every later value
     * shifts.
     */
    protected Custom(Parcel in) {
        name = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        aliPhoneNo = in.readString();
        // The flag travels as a byte: 1 for true and 0 for false.
        aliTinyPhoneValid = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(aliPhoneNo);
        dest.writeByte((byte) (aliTinyPhoneValid ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Custom> CREATOR = new Creator<Custom>() {
        @Override
        public Custom createFromParcel(Parcel in) {
            return new Custom(in);
        }

        @Override
        public Custom[] newArray(int size) {
            return new Custom[size];
        }
    };

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getAliPhoneNo() { return aliPhoneNo; }
    public void setAliPhoneNo(String aliPhoneNo) { this.aliPhoneNo = aliPhoneNo; }
    public boolean isAliTinyPhoneValid() { return aliTinyPhoneValid; }
    public void setAliTinyPhoneValid(boolean v) { this.aliTinyPhoneValid = v; }
}
