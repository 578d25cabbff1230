/*
 * Watches server responses for authentication failures. handleResponse parses raw JSON into an
 * ErrorResponse and passes it to handleErrorResponse. That method calls
 * BexApplication.onInvalidToken when the code means the token expired or the user is not logged
 * in; every other code is ignored.
 */
package com.ixvoro.android.bexrunnerguoguo.util;

import android.text.TextUtils;

import com.ixvoro.android.androidlibs.common.json.JsonUtil;
import com.ixvoro.android.bexrunnerguoguo.BexApplication;
import com.ixvoro.android.bexrunnerguoguo.bean.GprsErrorCode;
import com.ixvoro.android.bexrunnerguoguo.http.ErrorResponse;
import com.ixvoro.android.bexrunnerguoguo.log.LogUtils;

/**
 * 处理请求响应中包含的错误码
 */

public class ErrorHandler {
    public static void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            LogUtils.warn("response is empty");
            return;
        }

        // When parsing yields null, the raw text is logged and nothing else happens.
        ErrorResponse errorResponse = JsonUtil.fromJson(response, ErrorResponse.class);
        if (errorResponse != null) {
            handleErrorResponse(errorResponse);
        } else {
            LogUtils.warn("can't format to ErrorResponse from: " + response);
        }
    }

    public static void handleErrorResponse(ErrorResponse errorResponse) {
        // Only these two GprsErrorCode values trigger onInvalidToken; a null response or any other
        // code does nothing.
        if (errorResponse != null && (errorResponse.ErrorCode == GprsErrorCode.Token失效请重新获取.getErrorcode()
                || errorResponse.ErrorCode == GprsErrorCode.该用户未登录.getErrorcode())) {
            BexApplication.onInvalidToken();
        }
    }
}
