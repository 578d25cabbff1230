/*
 * Holds one SMS template as fastjson parses it from the keys named in its JSONField annotations.
 * It also has fields with no JSON key: the private id, name, creation time, header flag and color.
 * getRealContent builds the final text by replacing each $title$ marker with the value of the
 * matching attribute in the nested SmsTemplateAttributes. clone makes a copy whose attribute set
 * is cloned item by item rather than shared. The template also passes between Android components
 * as a Parcelable, so writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class SmsTemplate implements Parcelable {

	public final static String TEMPLATELISTINFO = "template_list_info";
	public final static String TEMPLATE_VERSION = "template_version";

	@JSONField(name = "content")
	private String content;

	@JSONField(name = "template_id")
	private String templateId;

	@JSONField(name = "title")
	private String title;

	@JSONField(name = "parameters")
	private SmsTemplateAttributes parameters;

	private String templatePrivateId;

	private String templateName;
	private long createTime;

	/**
	 * 是否是header
	 */
	private boolean isSectionHeader;

	private int color;

	@JSONField(name = "type")
	private String type;

	public SmsTemplate() {

	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public SmsTemplateAttributes getParameters() {
		return parameters;
	}

	public void setParameters(SmsTemplateAttributes parameters) {
		this.parameters = parameters;
	}

	public String getTemplatePrivateId() {
		return templatePrivateId;
	}

	public void setTemplatePrivateId(String templatePrivateId) {
		this.templatePrivateId = templatePrivateId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public boolean isSectionHeader() {
		return isSectionHeader;
	}

	public void setIsSectionHeader(boolean isSectionHeader) {
		this.isSectionHeader = isSectionHeader;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.content);
		dest.writeString(this.templateId);
		dest.writeString(this.title);
		dest.writeParcelable(this.parameters, flags);
		dest.writeString(this.templatePrivateId);
		dest.writeString(this.templateName);
		dest.writeLong(this.createTime);
		dest.writeInt(this.color);
		dest.writeString(this.type);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
	 * reordering a field in only one of the two methods shifts every later value. The nested
	 * attributes are rebuilt with their own class's loader.
	 */
	protected SmsTemplate(Parcel in) {
		this.content = in.readString();
		this.templateId = in.readString();
		this.title = in.readString();
		this.parameters = in.readParcelable(SmsTemplateAttributes.class.getClassLoader());
		this.templatePrivateId = in.readString();
		this.templateName = in.readString();
		this.createTime = in.readLong();
		this.color = in.readInt();
		this.type = in.readString();
	}

	public static final Parcelable.Creator<SmsTemplate> CREATOR = new Parcelable.Creator<SmsTemplate>() {
		public SmsTemplate createFromParcel(Parcel source) {
			return new SmsTemplate(source);
		}

		public SmsTemplate[] newArray(int size) {
			return new SmsTemplate[size];
		}
	};

	/**
	 * 获得真实内容 替换所有需要替换的部分
	 */
	public String getRealContent() {
		// Starts from the raw body and replaces markers one attribute at a time, using getValue,
		// which never returns null. For content "Sent by $postmanName$" and an attribute titled
		// postmanName whose value is the courier's name, the result is "Sent by " followed by that
		// name. Every occurrence of a marker is replaced, and a marker with no matching attribute
		// stays as written.
		String retContent = this.content;
		for (SmsTemplateAttribute template : this.parameters.getParameters()) {
			// Title and value are taken literally, so characters such as $ and \ in them stay as
			// they are.
			retContent = retContent.replace("$" + template.getTitle()
					+ "$", template.getValue());
		}

		return retContent;
	}

	@Override
	public Object clone() {

		SmsTemplate template = null;
        try {
			template = new SmsTemplate();
			// Deep copy of the attribute set, so changing an attribute value on the clone leaves
			// this template untouched. A CloneNotSupportedException from this call makes the whole
			// method return null rather than a half-filled copy.
			template.parameters = (SmsTemplateAttributes) this.parameters.clone();
			template.color = this.color;
			template.content=this.content;
			template.templateId=this.templateId;
			template.title=this.title;
			template.type=this.type;
			template.isSectionHeader=this.isSectionHeader;
			template.createTime=this.createTime;
			template.templateName=this.templateName;
			template.templatePrivateId=this.templatePrivateId;

		}catch (CloneNotSupportedException e){
			template = null;
		}
		return template;
    }
	
}
