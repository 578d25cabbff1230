/*
 * Checks whether the AMap or Baidu map app is installed and hands a route to it through a view
 * intent bound to that app's package. Also converts Mars coordinates into Baidu coordinates.
 */
package com.milavan.sdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.milavan.sdk.CourierSDK;

/**
 * Navigation in the installed map apps (AMap, Baidu).
 */
public class MapNavigateUtil {
    private static final String AMAP = "com.autonavi.minimap";
    private static final String BAIDU = "com.baidu.BaiduMap";

    public static boolean isAmapInstalled() {
        return isInstalled(AMAP);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled(BAIDU);
    }

    /**
     * A package counts as installed when the package manager can return its info;
     * NameNotFoundException means it is absent.
     */
    private static boolean isInstalled(String pkg) {
        try {
            CourierSDK.instance().getApplicationContext().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Mars (GCJ-02) to Baidu (BD-09) coordinates: {lat, lng}.
     */
    public static double[] marsToBaidu(double lat, double lng) {
        // Worked example: lat 0 and lng 0 give z 0 and theta 0.000003, so the result is {0.006,
        // 0.0065}.
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    public static void aMapNavigate(Context context, double fromLat, double fromLng, double toLat, double toLng) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?sourceApplication=courier&slat="
                + fromLat + "&slon=" + fromLng + "&dlat=" + toLat + "&dlon=" + toLng + "&dev=0&t=0"));
        // Binding the intent to the package stops any other app from handling the URI; if the app
        // is missing, startActivity throws ActivityNotFoundException.
        intent.setPackage(AMAP);
        context.startActivity(intent);
    }

    public static void baiduNavigate(Context context, double lat, double lng, String name) {
        // The name is URI-encoded so spaces or separators in it cannot break the query; a null
        // name becomes the text "null".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=latlng:"
                + lat + "," + lng + "|name:" + Uri.encode(String.valueOf(name)) + "&mode=driving"));
        intent.setPackage(BAIDU);
        context.startActivity(intent);
    }
}
