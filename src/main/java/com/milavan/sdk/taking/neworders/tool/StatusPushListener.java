package com.milavan.sdk.taking.neworders.tool;

import android.os.Handler;
import android.os.Looper;

import com.milavan.sdk.user.push.IACCSListener;

import org.json.JSONObject;

/**
 * Listens on the push channel for messages about the courier's orders (the type in
 * "message_type" or "messageType") and calls back on the main thread.
 */
public class StatusPushListener implements IACCSListener {

    public enum StatusPushType {
        NEW_ORDER(1),
        ORDER_CANCELED(2),
        ORDER_PAID(3),
        ORDER_STATUS_CHANGED(18),
        ORDER_SUBMITTED(19);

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
