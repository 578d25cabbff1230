package com.milavan.wireless.cdss.data;

/**
 * The answer for one uploaded row: its localId, the server's uuid, and success or an error.
 */
public class UpwardRequestResponseDataRow {
    public String localId;
    public String uuid;
    public boolean isSuccess;
    public String errorCode;
    public String errorMsg;
}
