/*
 * JSON model that locates a patch by bucket, end point and object key, and carries its patch_md5
 * value and version string.
 */
package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;

public class KuramaPatchResponseModel {
    @JSONField(name = "bucket")
    public String bucket;
    @JSONField(name = "end_point")
    public String endPoint;
    @JSONField(name = "object_key")
    public String objectKey;
    @JSONField(name = "patch_md5")
    public String patchMd5;
    @JSONField(name = "patch_version")
    public String patchVersion;
}
