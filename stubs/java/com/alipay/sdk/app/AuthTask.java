/* Stand-in for the Alipay sign-in SDK's auth task (com.alipay.sdk.app, not served): nobody is authorised here. */
package com.alipay.sdk.app;

import android.app.Activity;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /** Answers in the SDK's result format that the user did not authorise (status 6001, cancelled). */
    public String auth(String authInfo, boolean showLoading) {
        return "resultStatus={6001};memo={not authorised};result={}";
    }
}
