package com.milavan.wireless.cdss.monitor.sync.domain;

import java.util.List;

/**
 * Ack of one data batch: topic, user, one result per row.
 */
public class TopicDataAck {
    public String t;
    public String u;
    public List<UUIDDataAck> r;
}
