package com.milavan.sdk.taking.neworders.tool;

import android.os.Handler;
import android.os.Looper;

import com.milavan.sdk.common.util.Constants;
import com.milavan.sdk.user.push.IACCSListener;

import org.json.JSONObject;

/**
 * Listens on the push channel for messages about the courier's tasks (the type in "message_type"
 * or "messageType") and calls back on the main thread.
 */
public class StatusPushListener implements IACCSListener {

    /** The push types of the task list (Constants). */
    public enum StatusPushType {
        DISPATCHED(Constants.ORDER_DIAPATCHER),
        CANCELED(Constants.ORDER_CANCEL),
        PAID(Constants.ORDER_PAIED),
        TIMEOUT(Constants.ORDER_TIMEOUT),
        TAKEN(Constants.ORDER_TAKED),
        REASSIGNING(Constants.TASK_REASSIGNING),
        REASSIGN_FAILED(Constants.TASK_REASSIGN_FAILED),
        REASSIGN_SUCCEEDED(Constants.TASK_REASSIGN_SUCCEEDED),
        MAIL_NO_SUBMITTED(Constants.ORDER_SUBMIT_MAILNO);

        public final int value;

        StatusPushType(int value) {
            this.value = value;
        }

        static StatusPushType of(int value) {
            for (StatusPushType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return null;
        }
    }

    public interface Callback {
        void onPushReceived(StatusPushType statusPushType);
    }

    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public StatusPushListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onData(String msg, String group) throws Exception {
        JSONObject json = new JSONObject(msg);
        int messageType = json.optInt("message_type", -1);
        if (messageType < 0) {
            messageType = json.optInt("messageType", -1);
        }
        final StatusPushType type = StatusPushType.of(messageType);
        if (type != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPushReceived(type);
                }
            });
        }
    }
}
