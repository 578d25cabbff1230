package com.milavan.wireless.cdss.data;

import java.util.List;

/**
 * The rows of one topic in a data frame, up to sequence.
 */
public class UpdateInfoDO {
    public String topic;
    public long sequence;
    public List<DataRowDO> rows;

    public List<DataRowDO> getChildList() {
        return rows;
    }
}
