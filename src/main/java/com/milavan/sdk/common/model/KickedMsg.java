/*
 * Holds a four-field message that fastjson fills from the annotated JSON keys and that can travel
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel handle the
 * fields in the same order, an int followed by three strings, and must be kept in step. toString
 * gives a readable dump for logs.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class KickedMsg implements Parcelable {

    /**
     * message_type : 1
     * cn_user_id : 255
     * optype : 2
     * message : xxx
     */
    @JSONField(name = "message_type")
    public int messageType;
    @JSONField(name = "cn_user_id")
    public String cnUserId;
    @JSONField(name = "optype")
    public String optype;
    @JSONField(name = "message")
    public String message;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null shows as 'null' and an empty value
        // as ''.
        return "KickedMsg{" +
                "messageType=" + messageType +
                ", cnUserId='" + cnUserId + '\'' +
                ", optype='" + optype + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    public KickedMsg() {
    }

    /**
     * The read order must match writeToParcel exactly, or the strings end up in the wrong fields.
     */
    protected KickedMsg(Parcel in) {
        messageType = in.readInt();
        cnUserId = in.readString();
        optype = in.readString();
        message = in.readString();
    }

    public static final Creator<KickedMsg> CREATOR = new Creator<KickedMsg>() {
        @Override
        public KickedMsg createFromParcel(Parcel in) {
            return new KickedMsg(in);
        }

        @Override
        public KickedMsg[] newArray(int size) {
            return new KickedMsg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageType);
        dest.writeString(cnUserId);
        dest.writeString(optype);
        dest.writeString(message);
    }
}
