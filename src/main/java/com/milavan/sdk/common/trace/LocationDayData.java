package com.milavan.sdk.common.trace;

/**
 * One day of location statistics of a courier (a LiteOrm row of courier_data.db).
 */
public class LocationDayData {
    public long id;
    public String day;
    public String cpCode;
    public String userId;
    public int timerCount;
    public int locateCount;
    public int uploadCount;
    public String startTime;
    public String endTime;

    public LocationDayData() {
    }

    public LocationDayData(String day, String cpCode, String userId, String startTime) {
        this.day = day;
        this.cpCode = cpCode;
        this.userId = userId;
        this.startTime = startTime;
    }
}
