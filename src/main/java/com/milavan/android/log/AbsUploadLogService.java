package com.milavan.android.log;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

/**
 * Uploads one log file: started with the file's name (in CNLog's log folder, or an absolute path),
 * it hands the file to onUploadLog; the subclass stops the service when it is done. A missing file
 * stops the service at once.
 */
public abstract class AbsUploadLogService extends Service {

    static final String EXTRA_LOG_NAME = "log_name";

    protected static void startService(Context context, Class<? extends AbsUploadLogService> service, String logName) {
        context.startService(new Intent(context, service).putExtra(EXTRA_LOG_NAME, logName));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String logName = intent == null ? null : intent.getStringExtra(EXTRA_LOG_NAME);
        File file = logName == null ? null : new File(logName);
        if (file != null && !file.isAbsolute() && CNLog.getLogDir() != null) {
            file = new File(CNLog.getLogDir(), logName);
        }
        if (file == null || !file.isFile()) {
            stopSelf(startId);
        } else {
            onUploadLog(file);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected abstract void onUploadLog(File file);
}
