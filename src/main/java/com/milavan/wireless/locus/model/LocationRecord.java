/*
 * Mutable track point that LocationService fills from each fix and LiveTrackingService writes out
 * as JSON for upload; lat and lon are boxed, so a failed fix leaves them null while the primitive
 * readings stay zero.
 */
package com.milavan.wireless.locus.model;

/**
 * A track point kept in the "track" database until it is uploaded.
 */
public class LocationRecord {
    public long id;
    public String userId;
    public long time;
    public Double lat;
    public Double lon;
    public double altitude;
    public float accuracy;
    public float speed;
    public String provider;
    public boolean success;
    public String bizType;
    public String bizId;

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    @Override
    public String toString() {
        return "LocationRecord{id=" + id + ", time=" + time + ", lat=" + lat + ", lon=" + lon + ", success=" + success + "}";
    }
}
