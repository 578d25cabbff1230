/*
 * Wraps the array of template attributes that fastjson fills from the sms_template_attribute key.
 * It parcels the array as a typed array and provides the deep copy used when a template is cloned.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 短信模板属性集合
 */
public class SmsTemplateAttributes implements Parcelable {

    @JSONField(name = "sms_template_attribute")
    private SmsTemplateAttribute[] parameters;

    public SmsTemplateAttributes() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(this.parameters, flags);
    }

    protected SmsTemplateAttributes(Parcel in) {
        // createTypedArray pairs with writeTypedArray in writeToParcel and rebuilds each element
        // through the attribute CREATOR.
        this.parameters = in.createTypedArray(SmsTemplateAttribute.CREATOR);
    }

    public static final Parcelable.Creator<SmsTemplateAttributes> CREATOR = new Parcelable.Creator<SmsTemplateAttributes>() {
        public SmsTemplateAttributes createFromParcel(Parcel source) {
            return new SmsTemplateAttributes(source);
        }

        public SmsTemplateAttributes[] newArray(int size) {
            return new SmsTemplateAttributes[size];
        }
    };

    public SmsTemplateAttribute[] getParameters() {
        return parameters;
    }

    public void setParameters(SmsTemplateAttribute[] parameters) {
        this.parameters = parameters;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {

        SmsTemplateAttributes attributes = new SmsTemplateAttributes();

        SmsTemplateAttribute[] templateAttributes = null;

        // A null or an empty array both leave the copy's array null, so a clone's getParameters
        // can return null even when the source had zero items. Otherwise each element is cloned
        // into a new array of the same length.
        if (this.parameters != null && this.parameters.length > 0) {
            templateAttributes = new SmsTemplateAttribute[this.parameters.length];
            for (int i = 0; i < this.parameters.length; i++) {
                templateAttributes[i] = (SmsTemplateAttribute) this.parameters[i].clone();
            }

            attributes.parameters = templateAttributes;
        }

        return attributes;
    }
}
