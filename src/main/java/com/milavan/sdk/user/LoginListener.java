package com.milavan.sdk.user;

/**
 * The result of CNCourierSDK.login, on the main thread.
 */
public interface LoginListener {
    void onSuccess();

    void onFailure(LoginError error);
}
