/*
 * Stand-in for the OSS object-storage client (not served): OSSCompletedCallback under its obfuscated name.
 */
package com.alibaba.sdk.android.oss.a;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;

public interface a<Request, Result> extends OSSCompletedCallback<Request, Result> {
}
