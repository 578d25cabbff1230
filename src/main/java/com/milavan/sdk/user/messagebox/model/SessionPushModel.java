/*
 * Pushed counterpart of SessionModel: the same group fields, but under camelCase JSON keys, and
 * with sub-messages as a direct list of MessagePushModel rather than a wrapper. GroupPushModel
 * holds a list of these. In a Parcel the five plain fields go first in declaration order, then the
 * typed list, and the constructor reads them in that order.
 */
package com.milavan.sdk.user.messagebox.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SessionPushModel implements Parcelable {

    @JSONField(name = "messageCount")
    private int messageCount;

    @JSONField(name = "groupTitle")
    private String groupTitle;

    @JSONField(name = "groupId")
    private String groupId;

    @JSONField(name = "groupImageURL")
    private String groupImageURL;

    @JSONField(name = "unreadMessageCount")
    private int unreadMessageCount;

    /**
     * A plain list, so the JSON value is an array directly, whereas SessionModel expects an object
     * under sub_message_dto_list.
     */
    @JSONField(name = "subMessageDTOList")
    private List<MessagePushModel> subMessageDTOList;

    public SessionPushModel() {

    }

    /**
     * Same read order as SessionModel's Parcel constructor, but the tail is a typed list, so the
     * two Parcel forms are not interchangeable.
     */
    protected SessionPushModel(Parcel in) {
        messageCount = in.readInt();
        groupTitle = in.readString();
        groupId = in.readString();
        groupImageURL = in.readString();
        unreadMessageCount = in.readInt();
        // createTypedArrayList uses MessagePushModel.CREATOR and returns null if a null list was
        // written.
        subMessageDTOList = in.createTypedArrayList(MessagePushModel.CREATOR);
    }

    public static final Creator<SessionPushModel> CREATOR = new Creator<SessionPushModel>() {
        @Override
        public SessionPushModel createFromParcel(Parcel in) {
            return new SessionPushModel(in);
        }

        @Override
        public SessionPushModel[] newArray(int size) {
            return new SessionPushModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageCount);
        dest.writeString(groupTitle);
        dest.writeString(groupId);
        dest.writeString(groupImageURL);
        dest.writeInt(unreadMessageCount);
        // writeTypedList stores a count, or -1 for null, then each element through its own
        // writeToParcel.
        dest.writeTypedList(subMessageDTOList);
    }

    public List<MessagePushModel> getSubMessageDTOList() {
        return subMessageDTOList;
    }

    public void setSubMessageDTOList(List<MessagePushModel> subMessageDTOList) {
        this.subMessageDTOList = subMessageDTOList;
    }


    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupImageURL() {
        return groupImageURL;
    }

    public void setGroupImageURL(String groupImageURL) {
        this.groupImageURL = groupImageURL;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }


    /**
     * Prints the sub-message list through List's toString; MessagePushModel does not override
     * toString, so its elements show as default object strings.
     */
    @Override
    public String toString() {
        return "SessionPushModel{" +
                "messageCount=" + messageCount +
                ", groupTitle='" + groupTitle + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupImageURL='" + groupImageURL + '\'' +
                ", unreadMessageCount=" + unreadMessageCount +
                ", subMessageDTOList=" + subMessageDTOList +
                '}';
    }
}
