/*
 * Carries the fetched message box: the unread total, the message type, and a MessageGroupWrap
 * holding the session groups, read from snake_case JSON keys. It is an ApiModel, so it can be the
 * data of MessageResponse, and it is also Parcelable. In the Parcel the wrapper is written first,
 * then messageType, then unreadAllMessageCount, which differs from the declaration order. The
 * Parcel constructor follows the write order.
 */
package com.milavan.sdk.user.messagebox.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/**
 * 消息盒子
 */
public class MessageBoxModel implements Parcelable, ApiModel {
    /**
     * 未读消息总条数
     */
    @JSONField(name = "unread_all_message_count")
    public int unreadAllMessageCount;

    /**
     * 分组列表，一个分组包含多条消息
     */
    @JSONField(name = "message_dto_list")
    MessageGroupWrap messageDTOList;

    /**
     * 消息类型
     */
    @JSONField(name = "message_type")
    public int messageType;

    public MessageBoxModel() {

    }

    protected MessageBoxModel(Parcel in) {
        // readParcelable needs MessageGroupWrap's class loader to resolve the class name that
        // writeParcelable stored; a null wrapper round-trips as null.
        messageDTOList = in.readParcelable(MessageGroupWrap.class.getClassLoader());
        messageType = in.readInt();
        unreadAllMessageCount = in.readInt();
    }

    public static final Creator<MessageBoxModel> CREATOR = new Creator<MessageBoxModel>() {
        @Override
        public MessageBoxModel createFromParcel(Parcel in) {
            return new MessageBoxModel(in);
        }

        @Override
        public MessageBoxModel[] newArray(int size) {
            return new MessageBoxModel[size];
        }
    };

    public int getUnreadAllMessageCount() {
        return unreadAllMessageCount;
    }

    public void setUnreadAllMessageCount(int unreadAllMessageCount) {
        this.unreadAllMessageCount = unreadAllMessageCount;
    }



    public MessageGroupWrap getMessageDTOList() {
        return messageDTOList;
    }

    public void setMessageDTOList(MessageGroupWrap messageDTOList) {
        this.messageDTOList = messageDTOList;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the wrapper's class name before its contents, which is why the reader uses
        // readParcelable rather than a typed read.
        parcel.writeParcelable(messageDTOList, flags);
        parcel.writeInt(messageType);
        parcel.writeInt(unreadAllMessageCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
