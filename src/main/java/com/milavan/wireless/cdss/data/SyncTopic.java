package com.milavan.wireless.cdss.data;

/**
 * A topic and a sequence; in a sequence frame also its version, store type and table schema
 * (dbInfo: JSON array text of DBInfo).
 */
public class SyncTopic {
    public String topic;
    public long sequence;
    public String dbInfo;
    public String version;
    public int storeType;

    @Override
    public String toString() {
        return topic + ":" + sequence;
    }
}
