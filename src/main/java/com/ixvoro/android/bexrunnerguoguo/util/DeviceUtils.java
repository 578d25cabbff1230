/*
 * Builds a DeviceInfo for the running device from the system version, the manufacturer and model,
 * and the identifiers read through the TelephonyInfo singleton.
 */
package com.ixvoro.android.bexrunnerguoguo.util;

import android.content.Context;
import android.os.Build;

import com.ixvoro.android.bexrunnerguoguo.bean.DeviceInfo;

public class DeviceUtils {
    public static int getSdkVersion(){
        // Returns a fixed value rather than reading it from Build.VERSION.
        return 24;
    }


    public static DeviceInfo getDeviceInfo(Context context){
        DeviceInfo deviceInfo=new DeviceInfo();
        TelephonyInfo telephonyInfo = TelephonyInfo.getInstance();
        deviceInfo.SystemType=DeviceInfo.SystemTypeAndroid;
        deviceInfo.SystemVersion = com.ixvoro.android.androidlibs.common.device.DeviceHelper.getSystemVersion();
        // Manufacturer and model are joined by a comma with no space.
        deviceInfo.DeviceModel = Build.MANUFACTURER + "," + Build.MODEL;
        deviceInfo.DeviceID = telephonyInfo.getDeviceId();
        deviceInfo.IMEI = telephonyInfo.getImei();
        deviceInfo.IMSI = telephonyInfo.getImsi();
        deviceInfo.PhoneNumber = telephonyInfo.getPhoneNumber();
        return deviceInfo;
    }
}
