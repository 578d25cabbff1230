/*
 * Wraps the system TelephonyManager in an eagerly created singleton so device and subscriber
 * identifiers can be read from anywhere. Each getter returns null when the service could not be
 * obtained.
 */
package com.ixvoro.android.bexrunnerguoguo.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixvoro.android.bexrunnerguoguo.BexApplication;

public class TelephonyInfo {

    static final TelephonyInfo instance = new TelephonyInfo();
    TelephonyManager telephonyManager;


    public static TelephonyInfo getInstance() {
        return instance;
    }

    private TelephonyInfo() {
        // Looked up once through the application instance when the class loads, so
        // BexApplication.getInstance must already return a Context by then.
        telephonyManager = (TelephonyManager) BexApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    }


    public String getDeviceId() {
        return this.telephonyManager != null ? this.telephonyManager.getDeviceId() : null;
    }

    @Deprecated
    public String getImei() {
        // Returns the same value as getDeviceId.
        return this.telephonyManager != null ? this.telephonyManager.getDeviceId() : null;
    }

    public String getImsi() {
        return this.telephonyManager != null ? this.telephonyManager.getSubscriberId() : null;
    }

    public String getPhoneNumber() {
        return this.telephonyManager != null ? this.telephonyManager.getLine1Number() : null;
    }


}
