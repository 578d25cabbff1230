/*
 * Reader for data frames of type 2. parse delegates to ProcotolParser.parse, so bad text yields
 * null after an alarm rather than an exception.
 */
package com.milavan.wireless.cdss.data;

import com.milavan.wireless.cdss.core.ProcotolParser;

import java.util.List;

/**
 * Data frame type 2: rows per topic.
 */
public class DataResponse extends Response {
    public List<UpdateInfoDO> data;

    public static DataResponse parse(String data) {
        return ProcotolParser.parse(data, DataResponse.class);
    }
}
