/*
 * Payload of a version check reply: server time, latest version, update description, download url,
 * and separate flags for an update and a forced update. Each field is read from the JSON key named
 * in its annotation.
 */
package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class VersionDataEntity implements ApiModel {

    private static final long serialVersionUID = 5885489607793032464L;
    @JSONField(name = "current_server_time")
    public long currentServerTime;

    @JSONField(name = "latest_version")
    public String latestVersion;
    @JSONField(name = "update_description")
    public String updateDescription;
    @JSONField(name = "download_url")
    public String downloadUrl;
    @JSONField(name = "need_update")
    public boolean needUpdate;
    @JSONField(name = "need_force_update")
    public boolean needForceUpdate;


}
