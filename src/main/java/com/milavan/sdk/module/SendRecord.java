/*
 * Describes one send record: template and child-template text, total and failed counts, a creation
 * time, an id, a template colour and a time description, all bound to JSON keys through fastjson
 * annotations. isSection has no JSON key, so it stays false unless setIsSection is called, yet it
 * still travels through the Parcel. writeToParcel and the Parcel constructor share one fixed field
 * order that both must keep.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class SendRecord implements Parcelable {

    @JSONField(name = "child_template_context")
    private String context;
    @JSONField(name = "child_template_name")
    private String templateTitle;
    @JSONField(name = "failed_num")
    private int failedNum;
    /**
     * Kept as a raw long from gmt_create; nothing here converts or formats it.
     */
    @JSONField(name = "gmt_create")
    private long createTime;
    @JSONField(name = "template_name")
    private String templateName;
    @JSONField(name = "total_num")
    private int totalNum;
    @JSONField(name = "id")
    private long id;
    /**
     * Stored as a plain int; this class does no colour parsing or validation.
     */
    @JSONField(name = "template_color")
    private int templateColor;
    @JSONField(name = "time_desc")
    private String timeDesc;
    /**
     * Local flag with no JSON key; it defaults to false and changes only through setIsSection.
     */
    private boolean isSection;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public int getFailedNum() {
        return failedNum;
    }

    public void setFailedNum(int failedNum) {
        this.failedNum = failedNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getTemplateColor() {
        return templateColor;
    }

    public void setTemplateColor(int templateColor) {
        this.templateColor = templateColor;
    }

    public boolean isSection() {
        return isSection;
    }

    public void setIsSection(boolean isSection) {
        this.isSection = isSection;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is string, string, int, long, string, int, long, int, string, byte; the Parcel
        // constructor must read exactly this sequence, because a mismatch misreads every value
        // after it.
        dest.writeString(this.context);
        dest.writeString(this.templateTitle);
        dest.writeInt(this.failedNum);
        dest.writeLong(this.createTime);
        dest.writeString(this.templateName);
        dest.writeInt(this.totalNum);
        dest.writeLong(this.id);
        dest.writeInt(this.templateColor);
        dest.writeString(this.timeDesc);
        // isSection is written as a single byte, 1 for true and 0 for false.
        dest.writeByte(isSection ? (byte) 1 : (byte) 0);
    }

    public SendRecord() {
    }

    protected SendRecord(Parcel in) {
        this.context = in.readString();
        this.templateTitle = in.readString();
        this.failedNum = in.readInt();
        this.createTime = in.readLong();
        this.templateName = in.readString();
        this.totalNum = in.readInt();
        this.id = in.readLong();
        this.templateColor = in.readInt();
        this.timeDesc = in.readString();
        // Any non-zero byte reads as true, so the 1 written for true round-trips; a 0 gives false.
        this.isSection = in.readByte() != 0;
    }

    /**
     * Rebuilds a SendRecord through the protected Parcel constructor; newArray returns an array of
     * nulls of the given size.
     */
    public static final Parcelable.Creator<SendRecord> CREATOR = new Parcelable.Creator<SendRecord>() {
        @Override
        public SendRecord createFromParcel(Parcel source) {
            return new SendRecord(source);
        }

        @Override
        public SendRecord[] newArray(int size) {
            return new SendRecord[size];
        }
    };
}
