package com.milavan.sdk.user;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.top.TopException;

import java.io.IOException;

import workflow.Cancelable;
import workflow.CompletionListener;
import workflow.ErrorListener;
import workflow.WorkException;

/**
 * Shared handling of gateway requests run on workflow chains: the message an error gives the
 * courier, and cancelling a chain whose screen is gone.
 */
public class ApiHandler {
    private static final String TAG = "ApiHandler";

    /**
     * The message for an error: the gateway's sub_msg (else msg), or a network message.
     */
    public static String handleExceptionNoToast(Throwable e) {
        while ((e instanceof WorkException || e instanceof RuntimeException) && !(e instanceof TopException)
                && e.getCause() != null && e.getCause() != e) {
            e = e.getCause();
        }
        Log.e(TAG, "request failed: " + e);
        if (e instanceof TopException) {
            TopException.TopError err = ((TopException) e).topError;
            return !TextUtils.isEmpty(err.sub_msg) ? err.sub_msg : err.msg;
        }
        if (e instanceof IOException) {
            return "网络异常，请稍后再试";
        }
        return TextUtils.isEmpty(e.getMessage()) ? "请求失败" : e.getMessage();
    }

    /**
     * As handleExceptionNoToast, and shows the message.
     */
    public static String handleException(Throwable e) {
        String msg = handleExceptionNoToast(e);
        CourierSDK.instance().toast(msg);
        return msg;
    }

    public static <T> DefaultListener defaultErrorListener() {
        return new DefaultListener();
    }

    public static Cancelable defaultCancelable(final Activity activity) {
        return new Cancelable() {
            @Override
            public boolean cancel() {
                return activity == null || activity.isFinishing();
            }
        };
    }

    public static Cancelable defaultCancelable(final Fragment fragment) {
        return new Cancelable() {
            @Override
            public boolean cancel() {
                return fragment == null || fragment.isDetached() || fragment.getActivity() == null;
            }
        };
    }

    /**
     * Shows the message of an error; nothing on completion.
     */
    public static class DefaultListener implements ErrorListener, CompletionListener {
        @Override
        public void onError(Throwable throwable) {
            handleException(throwable);
        }

        @Override
        public void onCompleted() {
        }
    }
}
