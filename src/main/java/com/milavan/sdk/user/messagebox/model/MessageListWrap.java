/*
 * Wraps one group's list of MessageModel items under the JSON key ym_sub_message_dto; SessionModel
 * holds one of these as its sub-message field. Parceling writes and reads only that typed list,
 * using MessageModel.CREATOR.
 */
package com.milavan.sdk.user.messagebox.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 一组消息
 */
public class MessageListWrap implements Parcelable {

    /**
     * Private, so outside code reaches it only through getMessageList and setMessageList.
     */
    @JSONField(name = "ym_sub_message_dto")
    private List<MessageModel> messageList;

    public MessageListWrap() {

    }

    protected MessageListWrap(Parcel in) {
        // Must use the same element CREATOR as the types written by writeTypedList, since no class
        // name is stored per element.
        messageList = in.createTypedArrayList(MessageModel.CREATOR);
    }

    public static final Creator<MessageListWrap> CREATOR = new Creator<MessageListWrap>() {
        @Override
        public MessageListWrap createFromParcel(Parcel in) {
            return new MessageListWrap(in);
        }

        @Override
        public MessageListWrap[] newArray(int size) {
            return new MessageListWrap[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(messageList);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public List<MessageModel> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageModel> messageList) {
        this.messageList = messageList;
    }

}
