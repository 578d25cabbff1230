package com.ixvoro.android.androidlibs.common.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;

public class WifiUtil {

    private final Context context;

    public WifiUtil(Context context) {
        this.context = context;
    }

    /**
     * The active network is a connected Wi-Fi network.
     */
    public boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Like isWifiConnected, and tells the user when there is no Wi-Fi.
     */
    public boolean checkWifi() {
        if (isWifiConnected()) {
            return true;
        }
        ToastUtil.show(context, "当前未连接WiFi，请连接WiFi后再试");
        return false;
    }
}
