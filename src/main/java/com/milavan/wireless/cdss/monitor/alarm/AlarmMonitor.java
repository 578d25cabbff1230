/*
 * Records failure alarms as upward requests that are saved to SQLite on a dedicated background
 * thread. init must run first: it starts the HandlerThread and its WaitingHandler, and until it
 * does, addFailTrack only logs a warning and returns. addFailTrack formats the message, wraps it
 * in an ErrorLog serialized to JSON, builds one UpwardRequestDO with CUSTOM status, and posts a
 * task that saves it. The write therefore happens off the caller's thread, in the order the tasks
 * were posted.
 */
package com.milavan.wireless.cdss.monitor.alarm;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestSqliteDAO;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class AlarmMonitor {
    private static WaitingHandler mHandler = null;
    private static Object mLock = new Object();
    private static Application mApplication = null;
    private static HandlerThread mThread = null;
    private static boolean bInit = false;



    /**
     * synchronized together with bInit turns repeat calls into no-ops; an exception during setup
     * is swallowed before bInit is set, so a later call can try again.
     */
    public synchronized static void init(Application context) {

        try {
            if (!bInit) {
                mApplication = context;
                mThread = new HandlerThread("CDSS_Monitor_Client");
                mThread.start();
                mHandler = new WaitingHandler(mThread.getLooper());

                bInit = true;
            }
        } catch (Throwable e) {
        }

    }

    private static boolean checkInit() {
        if (!bInit) {
            CDSSLogger.warn("TRACK", "Please call init() before call other method");
        }

        return bInit;
    }

    public static void addFailTrack(final AlarmType type, final String topic, String message, Object... obs) {
        if(checkInit() == false){
            return;
        }
        if(type == null){
            return ;
        }
        // Example: the message "save {} fail" with arguments "t1" and 3 becomes "save t1 fail|3".
        message = appendMessage(message, obs);
        final ErrorLog errorLog = new ErrorLog();
        errorLog.ec = type.eventType;
        errorLog.ex = message;
        errorLog.u = CDSSContext.userId;
        errorLog.tp = topic;
        final List<UpwardRequestDO> list = new ArrayList<UpwardRequestDO>();
        final UpwardRequestDO upwardRequestDO = new UpwardRequestDO();
        upwardRequestDO.topic = topic;
        upwardRequestDO.status = UpwardRequestStatus.CUSTOM.getStatus();
        upwardRequestDO.userId = CDSSContext.userId;
        long now = System.currentTimeMillis();
        // Created and modified times share one timestamp, taken when the task is queued rather
        // than when it is saved.
        upwardRequestDO.gmtModified = upwardRequestDO.gmtCreate = now;
        upwardRequestDO.data = JSON.toJSONString(errorLog);
        list.add(upwardRequestDO);
        CDSSLogger.warn("TRACK", "add fail track", upwardRequestDO.data);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                UpwardRequestSqliteDAO.getInstance().saveUpwardRequest(list);
            }
        };
        mHandler.postWatingTask(run);


    }

    private static String appendMessage(String strMessage, Object[] obs) {
        String string = strMessage;
        if (obs != null && obs.length > 0) {
            for (Object o : obs) {
                String s = getString(o);
                // Each argument fills the next {} placeholder, and once none remain, extra
                // arguments are appended after a | separator; quoteReplacement keeps any $ or \ in
                // an argument literal.
                if (string.contains("{}")) {
                    string = string.replaceFirst("\\{\\}", Matcher.quoteReplacement(s));
                } else {
                    string = string + "|" + s;
                }

            }
            // The 200-character cap applies only when arguments were given; a long message with no
            // arguments is kept whole.
            if (string.length() > 200) {
                string = string.substring(0, 200);
            }
        }

        return string;
    }

    private static String getString(Object o) {
        String s = "";
        try {
            // Byte arrays are decoded with the platform default charset, other non-strings go
            // through fastjson, and any failure yields an empty string.
            if (o instanceof byte[]) {
                s = new String((byte[]) o);
            } else if (o instanceof String) {
                s = (String) o;
            } else {
                s = JSON.toJSONString(o);
            }
        } catch (Throwable e) {
        }

        return s;
    }


    static class WaitingHandler extends Handler {


        /**
         * When set through setWaiting, the next handled message first waits on mLock for up to 5
         * seconds; the flag then resets, so each setting causes at most one delay.
         */
        private boolean bFrist = false;

        public WaitingHandler(Looper looper) {
            super(looper);
        }

        public void postWatingTask(Runnable runnable) {
            if (runnable == null) {
                return;
            }
            try {
                Message msg = Message.obtain();
                // what is set to 1, but handleMessage never checks it; only whether msg.obj is a
                // Runnable matters.
                msg.what = 1;
                msg.obj = runnable;
                sendMessage(msg);
            } catch (Throwable e) {

            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (bFrist) {
                    bFrist = false;
                    synchronized (mLock) {
                        try {
                            mLock.wait(5 * 1000);
                        } catch (InterruptedException e) {

                        }
                    }
                }

                if (msg == null || msg.obj == null) {
                    return;
                }
                if (msg.obj instanceof Runnable == false) {
                    return;
                }

                // Errors thrown by the task are swallowed so the handler thread keeps processing
                // later messages.
                try {
                    ((Runnable) msg.obj).run();

                } catch (Throwable e) {

                }


            } catch (Throwable e) {

            } finally {
                super.handleMessage(msg);
            }

        }

        public void setWaiting(boolean bActive) {
            this.bFrist = bActive;
        }
    }


}
