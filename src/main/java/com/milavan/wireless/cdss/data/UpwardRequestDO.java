/*
 * Plain holder for one queued upload. buildRequest sends its uuid, data and method, but takes
 * localId from the save map rather than from this field.
 */
package com.milavan.wireless.cdss.data;

/**
 * A row of dorado.db user_data_upload_snapshot.
 */
public class UpwardRequestDO {
    public long id;
    public long gmtCreate;
    public long gmtModified;
    public String userId;
    public String topic;
    public String localId;
    public String uuid;
    public String data;
    public int method;
    public int status;

    @Override
    public String toString() {
        return "UpwardRequestDO{id=" + id + ", topic=" + topic + ", localId=" + localId + ", uuid=" + uuid
                + ", method=" + method + ", status=" + status + ", data=" + data + "}";
    }
}
