package com.milavan.wireless.cdss.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter (and new status) for the upload table; unset values filter nothing.
 */
public class UpwardRequestOption {
    public String topic;
    public String userId;
    public String localId;
    public String uuid;
    public long id = -1;
    public int method;
    public int status;
    public int statusUpdate;
    public long gmtCreateBefore;
    private final List<Long> idList = new ArrayList<Long>();

    public List<Long> getIdList() {
        return idList;
    }
}
