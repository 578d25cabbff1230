/*
 * Login session credentials, parsed from JSON via @JSONField keys and kept as a Parcelable. isOK
 * accepts a session only when both the session ID and the user ID are present. The Parcel
 * constructor and writeToParcel move the six annotated Strings in the same order. doMain sits
 * outside that set: it has no JSON key, is not parcelled, is set only through setDoMain, and is
 * null after a Parcel round trip.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.litesuits.common.assist.Check;

public class Session implements Parcelable {
    public Session() {
    }

    /**
     * Only session and cnUserID are checked with Check.isEmpty, so signature, appToken, nonce and
     * timestamp may be empty and still pass.
     */
    public boolean isOK() {
        return !Check.isEmpty(this.session) && !Check.isEmpty(this.cnUserID);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Private, so instances from a Parcel come only through CREATOR. The order session, signature,
     * appToken, nonce, timestamp, cnUserID mirrors writeToParcel.
     */
    private Session(Parcel in) {
        this.session = in.readString();
        this.signature = in.readString();
        this.appToken = in.readString();
        this.nonce = in.readString();
        this.timestamp = in.readString();
        this.cnUserID = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.session);
        dest.writeString(this.signature);
        dest.writeString(this.appToken);
        dest.writeString(this.nonce);
        dest.writeString(this.timestamp);
        dest.writeString(this.cnUserID);
    }

    @JSONField(name = "session_id")
    private String session;
    @JSONField(name = "signature")
    private String signature;
    @JSONField(name = "app_token")
    private String appToken;
    @JSONField(name = "nonce")
    private String nonce;
    @JSONField(name = "timestamp")
    private String timestamp;
    @JSONField(name = "cn_user_id")
    private String cnUserID;

    public String getSession() {
        return this.session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAppToken() {
        return this.appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCnUserID() {
        return this.cnUserID;
    }

    public void setCnUserID(String cnUserID) {
        this.cnUserID = cnUserID;
    }

    /**
     * An unparcelled Session has this field null until setDoMain is called.
     */
    private String doMain;

    public String getDoMain() {
        return this.doMain;
    }

    public void setDoMain(String domain) {
        this.doMain = domain;
    }

    /**
     * Prints every field, doMain included.
     */
    public String toString() {
        return "Session{session=\'" + this.session + '\'' + ", signature=\'" + this.signature + '\'' + ", appToken=\'" + this.appToken + '\'' + ", nonce=\'" + this.nonce + '\'' + ", timestamp=\'" + this.timestamp + '\'' + ", cnUserID=\'" + this.cnUserID + '\'' + ", doMain=\'" + this.doMain + '\'' + '}';
    }

    public static final Creator<Session> CREATOR = new Creator<Session>() {
        public Session createFromParcel(Parcel in) {
            return new Session(in);
        }

        public Session[] newArray(int size) {
            return new Session[size];
        }
    };
}
