/*
 * Stand-in for the OSS object-storage client (not served): OSSClient under its obfuscated name; a(put, callback) = asyncPutObject.
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.b.k;
import com.alibaba.sdk.android.oss.b.l;
import com.alibaba.sdk.android.oss.common.a.d;

public class c_2 extends OSSClient {

    public c_2(Context context, String endpoint, d credentialProvider, a_2 conf) {
        super(context, endpoint, credentialProvider, conf);
    }

    public void a(final k request, final com.alibaba.sdk.android.oss.a.a<k, l> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    putObject(request.getBucketName(), request.getObjectKey(), request.getUploadFilePath());
                    callback.onSuccess(request, new l());
                } catch (ClientException e) {
                    callback.onFailure(request, e, null);
                }
            }
        }, "oss-put").start();
    }
}
