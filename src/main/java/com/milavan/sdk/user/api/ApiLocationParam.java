/*
 * Adds the device's latest known position to request parameters. The position is read once in the
 * constructor, and if the SDK has none, longitude and latitude stay null. locationType defaults to
 * "MARS".
 */
package com.milavan.sdk.user.api;

import android.location.Location;

import com.milavan.sdk.CourierSDK;
import com.litesuits.http.request.param.HttpParam;

public abstract class ApiLocationParam<T> extends ApiBaseParam<T> {

    @HttpParam("location_type")
    public String locationType = "MARS";
    @HttpParam("longitude")
    public Double longitude;
    @HttpParam("latitude")
    public Double latitude;

    public ApiLocationParam() {
        // The position is captured when the object is built, not when the request is sent.
        Location location = CourierSDK.instance().getLatestLocation();
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        }
    }

    @Override
    public String toString() {
        return "location{" + "locationType='" + locationType + '\'' + ", longitude=" + longitude + ", latitude=" +
                latitude + "} " + super.toString();
    }
}
