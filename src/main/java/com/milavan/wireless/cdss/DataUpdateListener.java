package com.milavan.wireless.cdss;

import com.milavan.wireless.cdss.data.UpdateInfoDO;

/**
 * Told of every downward data update of its topic.
 */
public interface DataUpdateListener {
    void onUpdate(String status, UpdateInfoDO info);
}
