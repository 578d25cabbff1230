package com.milavan.sdk.common.webview.model;

import com.milavan.sdk.user.entity.User;

public class UserModel {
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
    public boolean unbind_alipay_enabled;
    public String name;
    public String cn_user_id;
    public String employee_no;
    public boolean is_face_verification_enabled;
    public boolean is_face_verification_forced;
    public String alipay_account;

    public UserModel(User cNUser) {
        this.alipay_account = cNUser.getAlipayAccount();
        this.alipay_id = cNUser.getAlipayId();
        this.avatar_url = cNUser.getAvatarUrl();
        this.city = cNUser.getCity();
        this.cn_user_id = cNUser.getOpenID();
        this.company = cNUser.getCompany();
        this.company_type = cNUser.getCompanyType();
        this.cp_code = cNUser.getCpCode();
        this.identity_card = cNUser.getIdentityCard();
        this.duty = cNUser.getDuty();
        this.name = cNUser.getName();
        this.employee_no = cNUser.getEmployeeNo();
        this.work_station = cNUser.getWorkStation();
        this.user_id = cNUser.getUserId();
        this.cp_mobile = cNUser.getPhone();
        this.is_face_verification_enabled = cNUser.isFaceVerificationEnabled();
        this.is_face_verification_forced = cNUser.isFaceVerificationForced();
        this.face_verification_status = cNUser.getFaceVerificationStatus();
    }
}
