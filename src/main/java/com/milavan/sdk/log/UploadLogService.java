/*
 * Sends each log file handed to onUploadLog to the yima-log-android bucket through OSSHelper. It
 * names the object after the file and the current user, and stops itself when the upload reports
 * back.
 */
package com.milavan.sdk.log;

import android.content.Context;

import com.milavan.android.log.AbsUploadLogService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.model.CNWXResponse;

import java.io.File;

public class UploadLogService extends AbsUploadLogService {
    /**
     * Static, so a nickname from the three-argument startService stays in use for later starts
     * that do not pass one.
     */
    private static String fallbackUserId;
    private static final String BUCKET = "yima-log-android";

    public static void startService(Context context, String logName, String nickName) {
        fallbackUserId = nickName;
        startService(context, UploadLogService.class, logName);
    }

    public static void startService(Context context, String logName) {
        startService(context, UploadLogService.class, logName);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onUploadLog(File file) {
        OSSHelper helper = new OSSHelper();
        String userID;
        // The user id comes from the session. If that throws, the stored nickname is used instead,
        // and it is null if never given. For example, file crash.log and id 42 give the name
        // crash.log_42.
        try {
            userID = CourierSDK.instance().accountService().session().getCnUserID();
        }catch (Exception error){
            userID = fallbackUserId;
        }
        helper.uploadFile(this, file.getAbsolutePath(), file.getName() + "_" + userID, "txt", BUCKET, new RequestListener() {
            @Override
            public void onResponse(CNWXResponse response) {
                // The service stops once the upload has ended, whether it succeeded or failed.
                stopSelf();
            }
        });
    }
}
