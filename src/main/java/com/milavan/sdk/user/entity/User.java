/*
 * Courier record mapped to and from JSON by fastjson: annotated fields use the gateway's
 * snake_case keys, the rest their own names. combindUserform merges a form map over this user by
 * serialising it to a JSON object, overlaying the map and binding the result into a new User, so
 * this instance is left unchanged.
 */
package com.milavan.sdk.user.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

/**
 * The courier as the gateway knows him, stored as JSON in the "cn_account" preferences.
 */
public class User {
    /**
     * Each annotation fixes the JSON key of its field, here user_id rather than userId.
     */
    @JSONField(name = "user_id")
    private String userId;
    @JSONField(name = "open_id")
    private String openID;
    @JSONField(name = "cp_code")
    private String cpCode;
    /**
     * No annotation: name and phone use their own names as JSON keys.
     */
    private String name;
    private String phone;
    @JSONField(name = "alipay_id")
    private String alipayId;
    @JSONField(name = "alipay_account")
    private String alipayAccount;
    @JSONField(name = "identity_card")
    private String identityCard;
    @JSONField(name = "avatar_url")
    private String avatarUrl;
    private String city;
    private String company;
    /**
     * Primitive fields stay 0 or false when their key is absent from the parsed JSON.
     */
    @JSONField(name = "company_type")
    private int companyType;
    private String duty;
    @JSONField(name = "employee_no")
    private String employeeNo;
    @JSONField(name = "work_station")
    private String workStation;
    @JSONField(name = "device_frozen")
    private boolean deviceFrozen;
    @JSONField(name = "face_verification_enabled")
    private boolean faceVerificationEnabled;
    @JSONField(name = "face_verification_forced")
    private boolean faceVerificationForced;
    /**
     * Written, together with the two flags above, by the face-auth flow from the gateway's status
     * reply.
     */
    @JSONField(name = "face_verification_status")
    private int faceVerificationStatus;

    /**
     * Plain accessors with no checks; setters store nulls as given.
     */
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getOpenID() { return openID; }
    public void setOpenID(String openID) { this.openID = openID; }
    public String getCpCode() { return cpCode; }
    public void setCpCode(String cpCode) { this.cpCode = cpCode; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getAlipayId() { return alipayId; }
    public void setAlipayId(String alipayId) { this.alipayId = alipayId; }
    public String getAlipayAccount() { return alipayAccount; }
    public void setAlipayAccount(String alipayAccount) { this.alipayAccount = alipayAccount; }
    public String getIdentityCard() { return identityCard; }
    public void setIdentityCard(String identityCard) { this.identityCard = identityCard; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
    public int getCompanyType() { return companyType; }
    public void setCompanyType(int companyType) { this.companyType = companyType; }
    public String getDuty() { return duty; }
    public void setDuty(String duty) { this.duty = duty; }
    public String getEmployeeNo() { return employeeNo; }
    public void setEmployeeNo(String employeeNo) { this.employeeNo = employeeNo; }
    public String getWorkStation() { return workStation; }
    public void setWorkStation(String workStation) { this.workStation = workStation; }
    public boolean isDeviceFrozen() { return deviceFrozen; }
    public void setDeviceFrozen(boolean deviceFrozen) { this.deviceFrozen = deviceFrozen; }
    public boolean isFaceVerificationEnabled() { return faceVerificationEnabled; }
    public void setFaceVerificationEnabled(boolean b) { this.faceVerificationEnabled = b; }
    public boolean isFaceVerificationForced() { return faceVerificationForced; }
    public void setFaceVerificationForced(boolean b) { this.faceVerificationForced = b; }
    public int getFaceVerificationStatus() { return faceVerificationStatus; }
    public void setFaceVerificationStatus(int s) { this.faceVerificationStatus = s; }

    /**
     * A copy of this user with the fields of a page's form (by their JSON names) put over it.
     */
    public User combindUserform(Map<String, Object> form) {
        // Form keys overwrite entries with the same JSON key: a form of {"name":"A"} replaces only
        // name and keeps every other field.
        JSONObject json = (JSONObject) JSON.toJSON(this);
        // A null form yields an unchanged copy.
        if (form != null) json.putAll(form);
        // Binding back builds a new User, so the caller gets a copy and this object is not
        // modified.
        return json.toJavaObject(User.class);
    }

    @Override
    public String toString() {
        // Only four fields are printed, so logs show the ids, name and frozen flag but not phone,
        // identity card or payment details.
        return "User{" + "userId='" + userId + '\'' + ", cpCode='" + cpCode + '\'' + ", name='" + name + '\''
                + ", deviceFrozen=" + deviceFrozen + '}';
    }
}
