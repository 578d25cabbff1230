/*
 * Uploads a local file to an Alibaba Cloud OSS bucket in two asynchronous steps. The public
 * uploadFile sends a Volley request through the SDK queue to fetch temporary credentials for the
 * current user. On success, the JSON response goes to the private overload, which builds an
 * OSSClient from it and puts the file under a generated key. Each outcome, including a failed
 * credentials request, reaches the RequestListener as a CNWXResponse holding either the object URL
 * or an error message.
 */
package com.milavan.sdk.log;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.helper.ParamBuilder;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.model.CNWXResponse;

import org.json.JSONException;
import org.json.JSONObject;

class OSSHelper {

    /**
     * Used only to build the OSSClient. The URL reported back on success comes from ossURL
     * instead.
     */
    private static final String END_POINT = "https://oss.aliyuncs.com";
    private static final String TAG = "OSSHelper";

    /**
     * These three fields are set by the public uploadFile and read later in the private overload
     * and its callback. A second call on the same instance before the first finishes overwrites
     * them.
     */
    private String fileName;
    private String fileNameEndFix;
    private String ossURL;

    public void uploadFile(final Context context, final String filePath, String fileName, String fileNameEndFix, String bucket, final RequestListener listener) {
        this.fileName = fileName;
        this.fileNameEndFix = fileNameEndFix;
        // The bucket name becomes the first host label under the Hangzhou OSS domain. This base
        // plus the object key is the URL returned on success.
        ossURL = "https://" + bucket + ".oss-cn-hangzhou.aliyuncs.com";
        JsonObjectRequest lkJsonObjectRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(CNApis.OSS_INFO_RESPONSE,
                ParamBuilder.build(CNApis.OSS_INFO)
                        .put("usr_id", CourierSDK.instance().accountService().session().getCnUserID())
                        .create(), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {
                uploadFile(context, response, filePath, bucket, listener);
            }

            @Override
            public void onResponseFailed(SimpleMsg simpleMsg) {
                CNWXResponse response = new CNWXResponse();
                response.success = false;
                response.error = simpleMsg.getMsg();
                listener.onResponse(response);
            }

        });
        // With caching off, every upload asks the server for fresh credentials instead of reusing
        // a stored response.
        lkJsonObjectRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(lkJsonObjectRequest);

    }


    private void uploadFile(final Context context, final JSONObject data, final String filePath, final String bucket, final RequestListener listener) {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数


        // The provider rebuilds the token from the credentials response whenever the OSS client
        // asks for one. A missing key is printed and leaves that value null, and the token is
        // still returned.
        OSSFederationCredentialProvider stsProvider = new OSSFederationCredentialProvider() {

            @Override
            public OSSFederationToken getFederationToken() {
                String accessKeyId = null, accessKeySecret = null, expiration = null, securityToken = null;
                try {
                    accessKeyId = data.getString("access_key_id");
                    accessKeySecret = data.getString("access_key_secret");
                    expiration = data.getString("expiration");
                    securityToken = data.getString("security_token");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
            }

        };

        OSSClient oss = new OSSClient(context, END_POINT, stsProvider, conf);

        final String remoteFilePath;
        CourierSDK.instance().accountService().session().getCnUserID();
        // The key is fileName, an underscore, the current milliseconds modulo 1000 (0 to 999) and
        // an optional extension. For example, fileName log_7, suffix txt and a clock ending in 123
        // give log_7_123.txt.
        if (fileNameEndFix != null && !fileNameEndFix.isEmpty()) {
            remoteFilePath = fileName + "_" + System.currentTimeMillis() % 1000 + "." + fileNameEndFix;
        } else {
            remoteFilePath = fileName + "_" + System.currentTimeMillis() % 1000;
        }

        PutObjectRequest put = new PutObjectRequest(bucket, remoteFilePath, filePath);

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                CNWXResponse response = new CNWXResponse();
                Log.e(TAG, "remoteFilePath:" + remoteFilePath);
                response.success = true;
                // Success data is the public object URL: ossURL, a slash and the key.
                response.data = ossURL + "/" + remoteFilePath;
                listener.onResponse(response);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                CNWXResponse response = new CNWXResponse();
                response.success = false;
                // Failure sends a fixed message, and the client and service exceptions are not
                // passed on.
                response.error = "上传日志失败";
                listener.onResponse(response);
            }
        });
    }

}
