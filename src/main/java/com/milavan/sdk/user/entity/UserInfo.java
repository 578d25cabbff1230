/*
 * Plain bean of the host app's courier data: twelve private fields with a getter and setter each,
 * no checks, no defaults beyond Java's, and no JSON annotations.
 */
package com.milavan.sdk.user.entity;

/**
 * The host app's courier, handed to CNCourierSDK.login.
 */
public class UserInfo {
    /**
     * Most fields share their Java names with fields of User, such as cpCode, userId and name;
     * loginId and authCode have no counterpart there.
     */
    private String cpCode;
    private String userId;
    private String name;
    private String employeeNo;
    private String duty;
    private String city;
    private String company;
    /**
     * companyType is an int, so an unset value reads as 0.
     */
    private int companyType;
    private String workStation;
    private String avatarUrl;
    private String loginId;
    /**
     * A plain string the host app fills; this class neither reads nor checks it.
     */
    private String authCode;

    /**
     * Setters store values as given, null included; nothing here validates the courier before
     * login.
     */
    public String getCpCode() { return cpCode; }
    public void setCpCode(String cpCode) { this.cpCode = cpCode; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEmployeeNo() { return employeeNo; }
    public void setEmployeeNo(String employeeNo) { this.employeeNo = employeeNo; }
    public String getDuty() { return duty; }
    public void setDuty(String duty) { this.duty = duty; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
    public int getCompanyType() { return companyType; }
    public void setCompanyType(int companyType) { this.companyType = companyType; }
    public String getWorkStation() { return workStation; }
    public void setWorkStation(String workStation) { this.workStation = workStation; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public String getLoginId() { return loginId; }
    public void setLoginId(String loginId) { this.loginId = loginId; }
    public String getAuthCode() { return authCode; }
    public void setAuthCode(String authCode) { this.authCode = authCode; }
}
