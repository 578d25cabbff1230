package com.milavan.wireless.locus.model;

/**
 * What a location record is taken for (kept with the record).
 */
public class TrackParams {
    public String bizType;
    public String bizId;
}
