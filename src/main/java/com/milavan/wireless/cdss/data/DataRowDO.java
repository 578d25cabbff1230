package com.milavan.wireless.cdss.data;

/**
 * One data row, upward (a row to upload) or downward (a row pushed by the server).
 * data is the JSON object text of the row, method a DataSyncMethod value, syncId the server's
 * sequence number of the row.
 */
public class DataRowDO {
    public String uuid;
    public String localId;
    public String data;
    public int method;
    public long syncId;

    @Override
    public String toString() {
        return "DataRowDO{uuid=" + uuid + ", localId=" + localId + ", method=" + method + ", syncId=" + syncId + ", data=" + data + "}";
    }
}
