/*
 * Called from the tracking client's listener for each fix: both objects are built from that fix
 * and stored together, then an upload is tried.
 */
package com.milavan.wireless.locus.service;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.locus.LocationManager;
import com.milavan.wireless.locus.model.LocationRecord;
import com.milavan.wireless.locus.model.SimpleLocation;
import com.milavan.wireless.locus.model.TrackParams;

/**
 * Turns a fix into a SimpleLocation and a LocationRecord, stores them through LocationManager,
 * then uploads the stored records while a track is on.
 */
public class LocationService {

    public static void translateAndSaveLocation(Context context, AMapLocation aMapLocation, TrackParams params) {
        // Any error code other than LOCATION_SUCCESS still yields a stored record, marked
        // unsuccessful.
        boolean success = aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS;
        SimpleLocation location = new SimpleLocation(aMapLocation, success, aMapLocation.getAddress(), aMapLocation.getAdCode());
        // A zero time becomes the current clock, so record.time below is never zero.
        if (location.getTime() == 0) {
            location.setTime(System.currentTimeMillis());
        }
        LocationRecord record = new LocationRecord();
        record.userId = CDSSContext.userId;
        record.time = location.getTime();
        record.success = success;
        record.provider = aMapLocation.getProvider();
        // On failure lat and lon stay null; altitude, accuracy and speed stay zero.
        if (success) {
            record.lat = aMapLocation.getLatitude();
            record.lon = aMapLocation.getLongitude();
            record.altitude = aMapLocation.getAltitude();
            record.accuracy = aMapLocation.getAccuracy();
            record.speed = aMapLocation.getSpeed();
        }
        // Null params leave both business fields null.
        if (params != null) {
            record.bizType = params.bizType;
            record.bizId = params.bizId;
        }
        LocationManager.getInstance(context).insertLocationRecord(location, record);
        // Runs after the insert so the new record joins the upload batch.
        LiveTrackingService.uploadIfTracking(context);
    }
}
