/*
 * Plain holder for one stored fix with its address, keyed by id; toString prints only the user,
 * the time and the latitude,longitude pair.
 */
package com.milavan.wireless.locus.model;

/**
 * A successful fix kept for local tests (Locus.localTestOpen).
 */
public class LocationLocalRecord {
    public long id;
    public String userId;
    public long time;
    public double latitude;
    public double longitude;
    public double altitude;
    public float accuracy;
    public String address;

    @Override
    public String toString() {
        return "LocationLocalRecord{user=" + userId + ", time=" + time + ", " + latitude + "," + longitude + "}";
    }
}
