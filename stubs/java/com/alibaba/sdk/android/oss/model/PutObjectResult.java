/*
 * Stand-in for the OSS object-storage client (not served): the upload result.
 */
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}
