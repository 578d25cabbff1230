package com.milavan.wireless.cdss.data;

import com.milavan.wireless.cdss.core.ProcotolParser;

import java.util.List;

/**
 * Data frame type 1: the server's sequence (and schema) per topic.
 */
public class SequenceResponse extends Response {
    public List<SyncTopic> data;

    public static SequenceResponse parse(String data) {
        return ProcotolParser.parse(data, SequenceResponse.class);
    }
}
