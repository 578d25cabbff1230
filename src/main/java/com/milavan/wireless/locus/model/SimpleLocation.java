/*
 * Immutable wrapper around an Android Location: the constructor copies the given fix through
 * Location's copy constructor and adds a success flag, an address and an ad code, all fixed once
 * built.
 */
package com.milavan.wireless.locus.model;

import android.location.Location;

/**
 * A fix, whether it succeeded, and its address.
 */
public class SimpleLocation extends Location {
    private final boolean success;
    private final String address;
    private final String adCode;

    public SimpleLocation(Location fix, boolean success, String address, String adCode) {
        super(fix);
        this.success = success;
        this.address = address;
        this.adCode = adCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getAddress() {
        return address;
    }

    public String getAdCode() {
        return adCode;
    }
}
