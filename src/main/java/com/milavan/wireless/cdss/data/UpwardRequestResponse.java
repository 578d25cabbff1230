package com.milavan.wireless.cdss.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Data frame type 3: the server's answer per uploaded row of a topic.
 */
public class UpwardRequestResponse {
    public String topic;
    public List<UpwardRequestResponseDataRow> rows;

    public List<UpwardRequestResponseDataRow> getDataRows() {
        if (rows == null) {
            rows = new ArrayList<UpwardRequestResponseDataRow>();
        }
        return rows;
    }

    @Override
    public String toString() {
        return "UpwardRequestResponse{topic=" + topic + ", rows=" + getDataRows().size() + "}";
    }
}
