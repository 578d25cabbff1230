/*
 * Storage contract for queued upward rows. Saving returns each stored row mapped to a local id
 * string, which buildRequest sends as localId. Query, status update and delete all select rows
 * through an UpwardRequestOption.
 */
package com.milavan.wireless.cdss.core.persistence;

import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.UpwardRequestOption;

import java.util.List;
import java.util.Map;

/**
 * Store of upward requests (and alarm rows).
 */
public interface UpwardRequestDAO {
    Map<UpwardRequestDO, String> saveUpwardRequest(List<UpwardRequestDO> upwardRequestDOList);

    List<UpwardRequestDO> queryUpwardRequestList(UpwardRequestOption upwardRequestOption);

    void updateUpwardRequestStatus(UpwardRequestOption upwardRequestOption);

    void deleteUpwardRequest(UpwardRequestOption option);
}
