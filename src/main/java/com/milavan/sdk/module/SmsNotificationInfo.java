/*
 * Carries one SMS notification: its id, a mail number, the receiver's phone, name and address, and
 * whether sending failed with a description. Fields are bound to JSON keys through fastjson
 * annotations and copied through Parcels in a fixed order. Other classes cannot call the private
 * no-arg constructor; inside the class, mock builds sample instances with it, and CREATOR builds
 * instances from a Parcel.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Random;

public class SmsNotificationInfo implements Parcelable {

    @JSONField(name = "id")
    private long smsNotificationId;

    @JSONField(name = "mail_no")
    private String mailNo;

    @JSONField(name = "phone")
    private String receiverPhone;

    @JSONField(name = "receiver_name")
    private String receiverName;

    @JSONField(name = "address")
    private String receiverAddress;

    @JSONField(name = "failed")
    private boolean failed;

    @JSONField(name = "failed_desc")
    private String failedDesc;

    /**
     * Private, so other classes cannot create an empty instance with new.
     */
    private SmsNotificationInfo(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order long, four strings, byte, string must match the Parcel constructor exactly.
        dest.writeLong(this.smsNotificationId);
        dest.writeString(this.mailNo);
        dest.writeString(this.receiverPhone);
        dest.writeString(this.receiverName);
        dest.writeString(this.receiverAddress);
        // failed is written inverted: true becomes 0 and false becomes 1. The constructor reads 0
        // back as true, so this line and that read must always change together, or the flag flips
        // on every round trip.
        dest.writeByte((byte) (this.failed ? 0 : 1));
        dest.writeString(this.failedDesc);
    }

    protected SmsNotificationInfo(Parcel in) {
        this.smsNotificationId = in.readLong();
        this.mailNo = in.readString();
        this.receiverPhone = in.readString();
        this.receiverName = in.readString();
        this.receiverAddress = in.readString();
        // Example: failed true is written as 0, and readByte() == 0 yields true again; failed
        // false is written as 1 and reads back false.
        this.failed = in.readByte() == 0;
        this.failedDesc = in.readString();
    }

    public static final Creator<SmsNotificationInfo> CREATOR = new Creator<SmsNotificationInfo>() {
        @Override
        public SmsNotificationInfo createFromParcel(Parcel source) {
            return new SmsNotificationInfo(source);
        }

        @Override
        public SmsNotificationInfo[] newArray(int size) {
            return new SmsNotificationInfo[size];
        }
    };

    public long getSmsNotificationId() {
        return smsNotificationId;
    }

    public void setSmsNotificationId(long smsNotificationId) {
        this.smsNotificationId = smsNotificationId;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public String getFailedDesc() {
        return failedDesc;
    }

    public void setFailedDesc(String failedDesc) {
        this.failedDesc = failedDesc;
    }

    /**
     * Builds a random sample entry. The Random is seeded with the current time in milliseconds, so
     * two calls in the same millisecond give identical ids, numbers and failed flags.
     */
    public static SmsNotificationInfo mock(){
        SmsNotificationInfo info = new SmsNotificationInfo();
        Random random = new Random(System.currentTimeMillis());
        info.smsNotificationId = random.nextLong();
        // nextInt can be negative, so mailNo and receiverPhone may start with a minus sign.
        info.mailNo = Integer.toString(random.nextInt());
        // Name, address and failure text are fixed literals; only the id, mailNo, phone and failed
        // flag vary between calls.
        info.receiverName = "王大锤";
        info.receiverPhone = Integer.toString(random.nextInt());
        info.receiverAddress = "示例区示例路1号示例园区1号楼101室";
        info.failed = random.nextBoolean();
        info.failedDesc = "发送失败";
        return info;
    }
}
