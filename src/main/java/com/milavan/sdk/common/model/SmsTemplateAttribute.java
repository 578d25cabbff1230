/*
 * Describes one placeholder of an SMS template. Its title names the $title$ marker, and it also
 * holds a default, limits, a suffix, a type, the value filled in so far and a display color. The
 * value is seeded from the default when the default is set, and getValue may overwrite it from the
 * signed-in courier's account. Parcel and clone both carry the stored value over.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.CourierSDK;

/**
 * 短信模板属性
 */
public class SmsTemplateAttribute implements Parcelable {

	public static String VALUETYPE_NUMBER = "NUMBERVALUE";

	public static String VALUETYPE_STRING = "STRINGVALUE";

	@JSONField(name = "default_value")
	private String defaultValue;

	@JSONField(name = "desp")
	private String desp;

	@JSONField(name = "max")
	private int max;

	@JSONField(name = "min")
	private int min;

	@JSONField(name = "suffix")
	private String suffix;

	@JSONField(name = "title")
	private String title;

	@JSONField(name = "type")
	private String type;

	@JSONField(name = "value_type")
	private String valueType;
	
	private String value;
	
	private int color;
	

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {

		// The default fills the value only while the value is empty. If value is already "5" and
		// the default "3" arrives, value stays "5"; if value is null or empty, it becomes "3".
		if (TextUtils.isEmpty(this.value)) {
			this.value = defaultValue;
		}

		this.defaultValue = defaultValue;
	}

	public String getDesp() {
		return desp;
	}

	public void setDesp(String desp) {
		this.desp = desp;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValueType() {
		return valueType;
	}

	public void setValueType(String valueType) {
		this.valueType = valueType;
	}

	public String getValue() {

		// 客户端固定参数：取当前快递员的姓名或电话
		if (!TextUtils.isEmpty(getType())) {

			// Only an attribute of type CLIENT_FIX_PARAMETER whose title is postmanName or
			// postmanPhone is filled from the current account's user info. The result is stored in
			// value, so later reads, clones and parcels carry it. Any other type or title returns
			// the stored value unchanged.
			if ("CLIENT_FIX_PARAMETER".equals(getType())) {
				if (!TextUtils.isEmpty(title)
						&& "postmanName".equals(title)) {

					value = CourierSDK.instance().accountService().userInfo()
							.getName();

				} else if (!TextUtils.isEmpty(title)
						&& "postmanPhone".equals(title)) {

					value = CourierSDK.instance().accountService().userInfo()
							.getPhone();
				}
			}
		}

		// Null becomes an empty string, so getRealContent can pass the result straight to
		// String.replace.
		return value == null ? "" : value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * Must read in the same order writeToParcel writes, with strings and ints interleaved exactly
	 * as they are written there.
	 */
	protected SmsTemplateAttribute(Parcel in) {
		this.defaultValue = in.readString();
		this.desp = in.readString();
		this.max = in.readInt();
		this.min = in.readInt();
		this.suffix = in.readString();
		this.title = in.readString();
		this.type = in.readString();
		this.valueType = in.readString();
		this.value = in.readString();
		this.color = in.readInt();
	}

	public static final Parcelable.Creator<SmsTemplateAttribute> CREATOR = new Parcelable.Creator<SmsTemplateAttribute>() {
		public SmsTemplateAttribute createFromParcel(Parcel source) {
			return new SmsTemplateAttribute(source);
		}

		public SmsTemplateAttribute[] newArray(int size) {
			return new SmsTemplateAttribute[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.defaultValue);
		dest.writeString(this.desp);
		dest.writeInt(this.max);
		dest.writeInt(this.min);
		dest.writeString(this.suffix);
		dest.writeString(this.title);
		dest.writeString(this.type);
		dest.writeString(this.valueType);
		dest.writeString(this.value);
		dest.writeInt(this.color);
	}

	public SmsTemplateAttribute() {

	}

	@Override
	protected Object clone() throws CloneNotSupportedException {

		// Copies the fields directly, so value is copied as stored, without the account lookup
		// that getValue performs.
		SmsTemplateAttribute attribute = new SmsTemplateAttribute();
		
		attribute.title=this.title;
		attribute.color=this.color;
		attribute.defaultValue=this.defaultValue;
		attribute.desp=this.desp;
		attribute.max=this.max;
		attribute.min=this.min;
		attribute.suffix=this.suffix;
		attribute.type=this.type;
		attribute.value=this.value;
		attribute.valueType=this.valueType;
		
		return attribute;
	}
	

}
