/*
 * One message group in the fetched box: counts, title, id, image URL and a MessageListWrap of its
 * sub-messages, mapped from snake_case JSON keys. MessageGroupWrap holds a list of these.
 * Parceling writes the five plain fields in declaration order and then the wrapper, and the Parcel
 * constructor reads them back in the same order.
 */
package com.milavan.sdk.user.messagebox.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 会话消息
 */
public class SessionModel implements Parcelable {

    /**
     * 消息数量
     */
    @JSONField(name = "message_count")
    private int messageCount;

    /**
     * 分组名称
     */
    @JSONField(name = "group_title")
    private String groupTitle;

    /**
     * 分组ID
     */
    @JSONField(name = "group_id")
    private String groupId;

    /**
     * 分组默认图片
     */
    @JSONField(name = "group_image_url")
    private String groupImageURL;

    /**
     * 未读消息数量
     */
    @JSONField(name = "unread_message_count")
    private int unreadMessageCount;


    /**
     * 子消息
     */
    @JSONField(name = "sub_message_dto_list")
    private MessageListWrap subMessageDTOList;


    public SessionModel() {

    }

    /**
     * The two ints and three strings must be read in the written order; swapping the groupTitle
     * and groupId reads would exchange their values without any error.
     */
    protected SessionModel(Parcel in) {
        messageCount = in.readInt();
        groupTitle = in.readString();
        groupId = in.readString();
        groupImageURL = in.readString();
        unreadMessageCount = in.readInt();
        // The wrapper is read last, using MessageListWrap's class loader to match writeParcelable,
        // which stores the class name; a null wrapper comes back null.
        subMessageDTOList = in.readParcelable(MessageListWrap.class.getClassLoader());
    }

    public static final Creator<SessionModel> CREATOR = new Creator<SessionModel>() {
        @Override
        public SessionModel createFromParcel(Parcel in) {
            return new SessionModel(in);
        }

        @Override
        public SessionModel[] newArray(int size) {
            return new SessionModel[size];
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
        // Written with writeParcelable rather than inline, so this field may be null, unlike the
        // ints above.
        dest.writeParcelable(subMessageDTOList, flags);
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

    /**
     * messageCount and unreadMessageCount are separate values taken as sent; nothing here checks
     * that the unread count is at most the total.
     */
    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }



    public MessageListWrap getSubMessageDTOList() {
        return subMessageDTOList;
    }

    public void setSubMessageDTOList(MessageListWrap subMessageDTOList) {
        this.subMessageDTOList = subMessageDTOList;
    }
}
