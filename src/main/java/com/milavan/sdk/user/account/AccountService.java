/*
 * Defines the account contract the SDK uses: logging a partner user in and out, reading and saving
 * the current session and user profile, holding the app key and secret, registering
 * AccountListener observers, and attaching or detaching the ACCS push channel. Only method
 * signatures are declared here, so behavior depends entirely on the implementing class.
 */
package com.milavan.sdk.user.account;

import android.content.Context;

import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.entity.UserInfo;

public interface AccountService {

    /**
     * 内部登录逻辑
     */
    void login(Context context, UserInfo cpUser, LoginListener loginListener);

    /**
     * 退出
     */
    void logout();

    Session session();

    User userInfo();

    UserInfo cpUserInfo();

    String token();

    void saveSession(Session session);

    void saveUserInfo(User userInfo);

    /**
     * 更新CPCode数据,用于测试机切各个CP用户（开发使用）
     *
     * @param cpCode new code
     */
    void updateCPCode(String cpCode);

    void addListener(AccountListener listener);

    void removeListener(AccountListener listener);

    boolean isLogin();

    /**
     * 更新App key与Secret
     */
    void updateKeyAndSecret(String appKey, String appSecret);

    String appKey();

    String appSecrect();

    /**
     * 登录ACCS channel
     */
    void accsLogin(Session session, User userInfo);


    /**
     * 退登录ACCS channel
     */
    void accsLogout();
}
