package com.milavan.sdk.user;

/**
 * Why a login failed: message is shown to the courier; cause is the error behind it, if any.
 */
public class LoginError {
    public final int code;
    public final String message;
    public final Throwable cause;

    public LoginError(ErrorEnum error) {
        this.code = error.code;
        this.message = error.message;
        this.cause = null;
    }

    public LoginError(String message, Throwable cause) {
        this.code = -1;
        this.message = message;
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "LoginError{" + "code=" + code + ", message='" + message + '\'' + '}';
    }
}
