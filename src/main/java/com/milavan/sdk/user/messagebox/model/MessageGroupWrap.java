/*
 * Wraps the list of SessionModel groups under the JSON key ym_message_dto, so the message_dto_list
 * value in MessageBoxModel is an object holding an array rather than the array itself. Its Parcel
 * form is just the typed list.
 */
package com.milavan.sdk.user.messagebox.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 分组列表
 */
public class MessageGroupWrap implements Parcelable {

    @JSONField(name = "ym_message_dto")
    public List<SessionModel> list;

    public MessageGroupWrap() {

    }

    protected MessageGroupWrap(Parcel in) {
        // A null list written by writeTypedList is read back as null rather than as an empty list.
        list = in.createTypedArrayList(SessionModel.CREATOR);
    }

    public static final Creator<MessageGroupWrap> CREATOR = new Creator<MessageGroupWrap>() {
        @Override
        public MessageGroupWrap createFromParcel(Parcel in) {
            return new MessageGroupWrap(in);
        }

        @Override
        public MessageGroupWrap[] newArray(int size) {
            return new MessageGroupWrap[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(list);
    }

    public List<SessionModel> getList() {
        return list;
    }


    public void setList(List<SessionModel> list) {
        this.list = list;
    }
}
