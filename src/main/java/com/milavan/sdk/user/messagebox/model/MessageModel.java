/*
 * Holds one message-centre message: fastjson fills it from the snake_case keys named on each
 * field, and Android Parcels carry it between components.
 */
package com.milavan.sdk.user.messagebox.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One message of a group, as the message centre pull returns it.
 */
public class MessageModel implements Parcelable {
    @JSONField(name = "message_id")
    public String messageId;
    @JSONField(name = "message_title")
    public String messageTitle;
    @JSONField(name = "message_info")
    public String messageInfo;
    @JSONField(name = "message_date")
    public long messageDate;
    @JSONField(name = "jump_path")
    public String jumpPath;
    @JSONField(name = "read")
    public boolean isRead;

    public MessageModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a change to one must be
     * mirrored in the other, or later fields get wrong values.
     */
    protected MessageModel(Parcel in) {
        messageId = in.readString();
        messageTitle = in.readString();
        messageInfo = in.readString();
        messageDate = in.readLong();
        jumpPath = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        isRead = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<MessageModel> CREATOR = new Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel in) {
            return new MessageModel(in);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(messageTitle);
        dest.writeString(messageInfo);
        dest.writeLong(messageDate);
        dest.writeString(jumpPath);
        dest.writeByte((byte) (isRead ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
