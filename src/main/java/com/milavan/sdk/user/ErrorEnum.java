package com.milavan.sdk.user;

/**
 * Login failures of the SDK's own, with their message.
 */
public enum ErrorEnum {
    UserInfoMissed(1001, "用户信息为空"),
    UserUpdateFailure(1002, "用户信息更新失败");

    public final int code;
    public final String message;

    ErrorEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
