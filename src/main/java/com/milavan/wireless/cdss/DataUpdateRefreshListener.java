package com.milavan.wireless.cdss;

/**
 * Throttled refresh after data updates of its topic; refreshTime() in ms, 0 or less means 1000.
 */
public interface DataUpdateRefreshListener {
    int refreshTime();

    void onRefresh();
}
