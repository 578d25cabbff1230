/*
 * Top of the pushed message-box tree: a list of SessionPushModel groups plus a message type and an
 * unread total, mapped from camelCase JSON keys. The object can also travel in a Parcel. The
 * constructor taking a Parcel must read fields in exactly the order writeToParcel writes them: the
 * list, then messageType, then unreadAllMessageCount.
 */
package com.milavan.sdk.user.messagebox.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 消息盒子分组消息
 */
public class GroupPushModel implements Parcelable {

    @JSONField(name = "messageDTOList")
    public List<SessionPushModel> messageDTOList;
    @JSONField(name = "messageType")
    public int messageType;
    @JSONField(name = "unreadAllMessageCount")
    public int unreadAllMessageCount;


    public GroupPushModel() {

    }

    /**
     * Reads the list first; createTypedArrayList returns null when a null list was written, so
     * messageDTOList can come back null.
     */
    protected GroupPushModel(Parcel parcel) {
        messageDTOList = parcel.createTypedArrayList(SessionPushModel.CREATOR);
        messageType = parcel.readInt();
        unreadAllMessageCount = parcel.readInt();
    }

    public static final Creator<GroupPushModel> CREATOR = new Creator<GroupPushModel>() {
        @Override
        public GroupPushModel createFromParcel(Parcel parcel) {
            return new GroupPushModel(parcel);
        }

        @Override
        public GroupPushModel[] newArray(int size) {
            return new GroupPushModel[size];
        }
    };

    /**
     * Any change to the field order here must be mirrored in the Parcel constructor, or the ints
     * will be read into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(messageDTOList);
        parcel.writeInt(messageType);
        parcel.writeInt(unreadAllMessageCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<SessionPushModel> getMessageDTOList() {
        return messageDTOList;
    }

    public void setMessageDTOList(List<SessionPushModel> messageDTOList) {
        this.messageDTOList = messageDTOList;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getUnreadAllMessageCount() {
        return unreadAllMessageCount;
    }

    public void setUnreadAllMessageCount(int unreadAllMessageCount) {
        this.unreadAllMessageCount = unreadAllMessageCount;
    }

    /**
     * Embeds each SessionPushModel's own toString, so the output nests the whole group.
     */
    @Override
    public String toString() {
        return "GroupPushModel{" +
                "messageDTOList=" + messageDTOList +
                ", messageType=" + messageType +
                ", unreadAllMessageCount=" + unreadAllMessageCount +
                '}';
    }
}
