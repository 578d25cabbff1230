/*
 * Holds one latitude and longitude pair as public double fields.
 */
package com.milavan.sdk.common.weex.model;

public class CNLocation {
    public double latitude;
    public double longitude;

    public CNLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
