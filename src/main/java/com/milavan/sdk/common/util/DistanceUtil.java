/*
 * Checks coordinates and measures the distance from a point to the SDK's latest known location,
 * returning metres or a short text label. The label methods call caculateDistanceByLatestLocation,
 * which returns -1 when no distance is available; that value makes the labels show a placeholder.
 * The spherical distance itself is computed by calculateDistanceViaGaode.
 */
package com.milavan.sdk.common.util;

import android.location.Location;

import com.milavan.sdk.CourierSDK;

public class DistanceUtil {
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * An empty argument list returns true, a null array returns false, and one null or
     * out-of-range location makes the whole check false.
     */
    public static boolean isLocationsOK(Location ... locations) {
        boolean result = false;
        if (locations != null) {
            for (Location location : locations) {
                if (location == null || !DistanceUtil.isPositionOK(location.getLatitude(),
                        location.getLongitude())) {
                    return false;
                }
            }
            result = true;
        }
        return result;
    }

    public static boolean isPositionOK(double lat,double lng){
        // The bounds are inclusive, so ±90 and ±180 pass; NaN fails because any comparison with
        // NaN is false.
        return Math.abs(lat)<=90&&Math.abs(lng)<=180;
    }


    public static String getDisntaceDescByLatestLocation(double lat,double lng){
        // Example: 850.7 m gives "850米", 12345 m gives "12.3公里", 150000 m gives "100+公里", and -1
        // keeps the placeholder. String.format uses the default locale, so the decimal mark can
        // vary.
        double distance = caculateDistanceByLatestLocation(lat,lng);
        String result = "--.-公里";
        if(distance>=0){
            if(distance<1000){
                result = (int)distance+"米";
            }else if(distance<100000){
                result = String.format("%.1f",distance/1000)+"公里";
            }else{
                result = "100+公里";
            }
        }
        return result;
    }

    public static String getDisntaceENByLatestLocation(double lat,double lng){
        // Same thresholds as the Chinese label, but with metric units in English.
        double distance = caculateDistanceByLatestLocation(lat,lng);
        String result = "--.-km";
        if(distance>=0){
            if(distance<1000){
                result = (int)distance+"m";
            }else if(distance<100000){
                result = String.format("%.1f",distance/1000)+"km";
            }else{
                result = "100+km";
            }
        }
        return result;
    }


    /**
     * Returns -1 when the target is out of range or the SDK has no latest location, so callers
     * must treat a negative value as unknown.
     */
    public static double caculateDistanceByLatestLocation(double lat,double lng) {
        double distance = -1;
        if(isPositionOK(lat,lng)){
            Location loc = CourierSDK.instance().getLatestLocation();
            if(loc!=null){
                distance = calculateDistanceViaGaode(lat, lng, loc.getLatitude(), loc.getLongitude());
            }
        }
        return distance;
    }


    /**
     * 计算两个经纬坐标点间的距离
     *
     * @param latitude1 坐标1的纬度
     * @param longitude1 坐标1的经度
     * @param latitude2 坐标2的纬度
     * @param longitude2 坐标2的经度
     * @return 距离（米）
     */
    public static float calculateDistanceViaGaode(double latitude1, double longitude1,
                                                  double latitude2, double longitude2) {
        // Each point becomes a unit vector on the sphere from its latitude and longitude; the
        // straight-line chord between the two vectors then gives the arc. Inputs are not
        // range-checked here.
        double radLongitude1 = longitude1 * (Math.PI / 180);
        double radLatitude1 = latitude1 * (Math.PI / 180);
        double radLongitude2 = longitude2 * (Math.PI / 180);
        double radLatitude2 = latitude2 * (Math.PI / 180);

        double Lx1 = Math.sin(radLongitude1);
        double Ly1 = Math.sin(radLatitude1);
        double Lz1 = Math.cos(radLongitude1);
        double Rx1 = Math.cos(radLatitude1);

        double Lx2 = Math.sin(radLongitude2);
        double Ly2 = Math.sin(radLatitude2);
        double Lz2 = Math.cos(radLongitude2);
        double Rx2 = Math.cos(radLatitude2);

        double[] location1 = new double[3];
        location1[0] = Rx1 * Lz1;
        location1[1] = Rx1 * Lx1;
        location1[2] = Ly1;

        double[] location2 = new double[3];
        location2[0] = Rx2 * Lz2;
        location2[1] = Rx2 * Lx2;
        location2[2] = Ly2;
        // Worked example: (0,0) and (0,90) give vectors (1,0,0) and (0,1,0), a chord of √2,
        // asin(0.7071) = π/4, and a result of about 10,007,543 m.
        double result = Math.sqrt((location1[0] - location2[0]) * (location1[0] - location2[0])
                + (location1[1] - location2[1]) * (location1[1] - location2[1])
                + (location1[2] - location2[2]) * (location1[2] - location2[2]));
        // result 将三维空间转换为球面后的弧度
        result = Math.asin(result / 2.0);
        // 弧度乘以地球直径得到距离（米）
        result = result * 12742001.5798544;
        // A float keeps about seven significant digits, so distances of thousands of kilometres
        // are rounded to whole metres or more.
        return (float)result;
    }

    private static double rad(double d)
    {
        return d * Math.PI / 180.0;
    }
}
