/*
 * One pushed sub-message: id, title, text, timestamp, jump path and read flag, mapped from
 * camelCase JSON keys; SessionPushModel holds a list of these. It offers plain getters and setters
 * and a Parcel form. The Parcel constructor reads the six fields in the same order writeToParcel
 * writes them.
 */
package com.milavan.sdk.user.messagebox.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 子消息内容
 */
public class MessagePushModel implements Parcelable {

    /**
     * messageid
     */
    @JSONField(name = "messageId")
    public String messageId;

    /**
     * 消息标题
     */
    @JSONField(name = "messageTitle")
    public String messageTitle;

    /**
     * 消息内容
     */
    @JSONField(name = "messageInfo")
    public String messageInfo;

    /**
     * 消息时间
     */
    @JSONField(name = "messageDate")
    public long messageDate;

    /**
     * 消息跳转
     */
    @JSONField(name = "jumpPath")
    public String jumpPath;

    /**
     * 消息是否已读
     */
    @JSONField(name = "read")
    public boolean isRead;


    public MessagePushModel() {

    }


    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(String messageInfo) {
        this.messageInfo = messageInfo;
    }

    public long getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(long messageDate) {
        this.messageDate = messageDate;
    }

    public String getJumpPath() {
        return jumpPath;
    }

    public void setJumpPath(String jumpPath) {
        this.jumpPath = jumpPath;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * Reading must match the write order exactly: three strings, a long, one more string, then a
     * byte. Swapping a pair of string reads would silently exchange their values instead of
     * failing.
     */
    protected MessagePushModel(Parcel in) {
        messageId = in.readString();
        messageTitle = in.readString();
        messageInfo = in.readString();
        messageDate = in.readLong();
        jumpPath = in.readString();
        // The boolean is stored as a byte here, so any nonzero byte reads as true.
        isRead = in.readByte() != 0;
    }

    public static final Creator<MessagePushModel> CREATOR = new Creator<MessagePushModel>() {
        @Override
        public MessagePushModel createFromParcel(Parcel in) {
            return new MessagePushModel(in);
        }

        @Override
        public MessagePushModel[] newArray(int size) {
            return new MessagePushModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(messageTitle);
        dest.writeString(messageInfo);
        // messageDate is written as a long, so timestamps beyond int range survive the round trip.
        dest.writeLong(messageDate);
        dest.writeString(jumpPath);
        // Writes 1 for read and 0 for unread, the byte the constructor turns back into the flag.
        dest.writeByte((byte) (isRead ? 1 : 0));
    }
}
