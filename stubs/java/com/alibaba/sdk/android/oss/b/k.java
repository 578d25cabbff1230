/*
 * Stand-in for the OSS object-storage client (not served): PutObjectRequest under its obfuscated name (bucket, key, local file path).
 */
package com.alibaba.sdk.android.oss.b;

public class k {
    private final String bucketName;
    private final String objectKey;
    private final String uploadFilePath;

    public k(String bucketName, String objectKey, String uploadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }
}
