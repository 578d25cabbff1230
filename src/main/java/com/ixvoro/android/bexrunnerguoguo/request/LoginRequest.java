/*
 * Sends the login validation call in one of two ways. submitLogin runs asynchronously through the
 * BaseRequest handler flow; requestLogin is synchronous and returns the parsed
 * UserValidationResult directly. The async path ends in onLoginResult with the parsed result, or
 * in onLoginFailed with a message. Both hooks do nothing here, so a subclass overrides them to
 * receive the outcome.
 */
package com.ixvoro.android.bexrunnerguoguo.request;

import android.support.annotation.NonNull;

import com.ixvoro.android.androidlibs.common.util.JsonUtil;
import com.ixvoro.android.bexrunnerguoguo.bean.UserValidationResult;
import com.ixvoro.android.bexrunnerguoguo.config.ServerConfig;
import com.ixvoro.android.bexrunnerguoguo.http.HttpHelper;
import com.ixvoro.android.bexrunnerguoguo.log.LogUtils;
import com.ixvoro.android.bexrunnerguoguo.util.DeviceUtils;
import com.ixvoro.android.bexrunnerguoguo.util.ErrorHandler;
import com.squareup.okhttp.Response;

/**
 * 用户登录
 */
public class LoginRequest extends BaseRequest {
    @Override
    public String getServerUrl() {
        return ServerConfig.getValidateUserUrl();
    }

    @Override
    public void onSuccess(String response) {
        // A null parse result gets the generic network text. Otherwise IsSuccess picks
        // onLoginResult, or onLoginFailed with the server's own ValidationMessage.
        UserValidationResult result = JsonUtil.fromJson(response, UserValidationResult.class);
        if (result != null) {
            if (result.IsSuccess) {
                onLoginResult(result);
            } else {
                onLoginFailed(result.ValidationMessage);
            }
        } else {
            onLoginFailed("登录失败，请检查网络设置");
        }
    }

    @Override
    public void onHttpError(int statusCode) {
        // A 403 means the token check failed. Every other code, including 0 for an IOException, is
        // reported as a network problem.
        if (statusCode == 403) {
            onLoginFailed("Token过期，验证失败，请重新登录");
        } else {
            onLoginFailed("登录失败，请检查网络设置");
        }
    }


    public void onLoginResult(UserValidationResult result) {

    }

    public void onLoginFailed(String msg) {

    }


    public void submitLogin(@NonNull String userName, @NonNull String password, @NonNull String siteCode) {
        // Each value is passed through JsonUtil.toJson before being stored. pClientVersion is the
        // SDK version turned into a string first.
        putParam("userName", JsonUtil.toJson(userName));
        putParam("password", JsonUtil.toJson(password));
        putParam("siteCode", JsonUtil.toJson(siteCode));
        putParam("pClientVersion", JsonUtil.toJson(String.valueOf(DeviceUtils.getSdkVersion())));

        submit();
    }

    /**
     * 同步的方式请求
     */
    public UserValidationResult requestLogin(String userName, String password, String siteCode) {
        // Stays null unless the status is 2xx and parsing succeeds; any exception is logged and
        // also yields null, so callers must check for null.
        UserValidationResult result = null;
        try {
            putParam("userName", JsonUtil.toJson(userName));
            putParam("password", JsonUtil.toJson(password));
            putParam("siteCode", JsonUtil.toJson(siteCode));
            putParam("pClientVersion", JsonUtil.toJson(String.valueOf(DeviceUtils.getSdkVersion())));

            // Runs on the calling thread and waits for the reply, unlike submitLogin. Android
            // rejects network calls on the main thread, so callers need a background thread.
            Response response = HttpHelper.execute2(buildRequest());
            // As in BaseRequest.execute, the failure body goes to ErrorHandler, but here every
            // non-2xx status is also logged as a warning.
            if (!response.isSuccessful()) {
                String responseString = response.body().string();
                ErrorHandler.handleResponse(responseString);
                LogUtils.warn("Service error.  response: " + response + "  responseString: " + responseString);
            } else {
                String responseString = response.body().string();
                LogUtils.info("Service  response: " + response);
                result = JsonUtil.fromJson(responseString, UserValidationResult.class);
            }
        } catch (Exception e) {
            LogUtils.error("Login Error", e);
        }


        return result;
    }
}
