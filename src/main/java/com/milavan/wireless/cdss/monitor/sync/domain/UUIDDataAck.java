package com.milavan.wireless.cdss.monitor.sync.domain;

/**
 * Ack of one row: its sequence, uuid, method, success and failure reason.
 */
public class UUIDDataAck {
    public long sn;
    public String id;
    public int m;
    public boolean s;
    public String msg;
}
