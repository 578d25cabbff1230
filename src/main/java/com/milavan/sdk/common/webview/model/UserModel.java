/*
 * Turns an account User into a plain object whose public snake_case fields hold the profile data
 * handed to web pages. The constructor reads each User getter once, so the fields show the user as
 * it was at construction.
 */
package com.milavan.sdk.common.webview.model;

import com.milavan.sdk.user.entity.User;

public class UserModel {
    /**
     * The constructor never assigns this, so it stays false unless a caller sets it afterwards.
     */
    public boolean isDeviceFrozen = false;
    public String identity_card;
    public String avatar_url;
    public String duty;
    public String city;
    public String work_station;
    public String user_id;
    public int company_type;
    public String alipay_id;
    public String cp_mobile;
    public String cp_code;
    public int face_verification_status;
    public String company;
    /**
     * Not set by the constructor, so it keeps the default false.
     */
    public boolean unbind_alipay_enabled;
    public String name;
    public String cn_user_id;
    public String employee_no;
    public boolean is_face_verification_enabled;
    public boolean is_face_verification_forced;
    public String alipay_account;

    /**
     * The user must be non-null; a null argument throws NullPointerException at the first getter
     * call.
     */
    public UserModel(User user) {
        this.alipay_account = user.getAlipayAccount();
        this.alipay_id = user.getAlipayId();
        this.avatar_url = user.getAvatarUrl();
        this.city = user.getCity();
        // The web-facing cn_user_id comes from the user's OpenID, not from getUserId, which fills
        // user_id below.
        this.cn_user_id = user.getOpenID();
        this.company = user.getCompany();
        this.company_type = user.getCompanyType();
        this.cp_code = user.getCpCode();
        this.identity_card = user.getIdentityCard();
        this.duty = user.getDuty();
        this.name = user.getName();
        this.employee_no = user.getEmployeeNo();
        this.work_station = user.getWorkStation();
        this.user_id = user.getUserId();
        // cp_mobile carries the user's phone number.
        this.cp_mobile = user.getPhone();
        this.is_face_verification_enabled = user.isFaceVerificationEnabled();
        this.is_face_verification_forced = user.isFaceVerificationForced();
        this.face_verification_status = user.getFaceVerificationStatus();
    }
}
