/*
 * Stand-in for the OSS object-storage client (not served): PutObjectResult under its obfuscated name.
 */
package com.alibaba.sdk.android.oss.b;

public class l {
}
