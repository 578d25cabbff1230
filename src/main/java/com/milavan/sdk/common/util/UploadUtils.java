/*
 * Uploads a local image to object storage in two asynchronous stages and reports the result to a
 * RequestListener. uploadPhoto first asks the SDK server for temporary credentials through the
 * Volley queue. On success, uploadImage builds an OSSClient whose credential provider reads those
 * fields from the response and puts the file under a time-based object name. Each path ends in
 * exactly one listener call: a server failure, a storage failure, or success carrying the public
 * file address.
 */
package com.milavan.sdk.common.util;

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
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.model.CNWXResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadUtils {

    private static final String END_POINT = "https://oss.aliyuncs.com";

    /**
     * Set by every uploadPhoto call and read later in the success callback, so its value is
     * whichever bucket address was assigned most recently.
     */
    private static  String URL;
    private static final String TAG = "UploadUtils";

    public static void uploadPhoto(final Context context, final String  filePath, final String bucket, final RequestListener listener) {
        //上传原图
        URL = "https://" + bucket + ".oss-cn-hangzhou.aliyuncs.com";
        JsonObjectRequest jsonObjectRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(CNApis.OSS_INFO_RESPONSE,
                ParamBuilder.build(CNApis.OSS_INFO)
                        .put("usr_id", "1234")
                        .create(),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject jsonObject) {
                        // The credential response is passed along as is; uploadImage reads the key
                        // fields from it.
                        uploadImage(context, jsonObject, filePath, bucket, listener);
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg simpleMsg) {
                        // A credential failure ends here with success false and the server's
                        // message; no upload is attempted.
                        CNWXResponse<Map<String, Object>> cnwxResponse = new CNWXResponse<>();
                        cnwxResponse.success = false;
                        cnwxResponse.error = simpleMsg.getMsg();
                        listener.onResponse(cnwxResponse);
                    }
                });
        jsonObjectRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(jsonObjectRequest);
    }

    private static void uploadImage(Context context, final JSONObject data, String filePath, String bucket,
                           final RequestListener listener) {

        //初始化
        ClientConfiguration conf = new ClientConfiguration();
        // 15-second connect and socket timeouts, up to five concurrent requests, and up to two
        // retries after a failure.
        conf.setConnectionTimeout(15 * 1000); // 连接超时，默认15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，默认15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，默认5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，默认2次

        OSSClient oss = new OSSClient(context, END_POINT, new OSSFederationCredentialProvider() {
            // The fields are read in order inside one try block, so a missing field leaves it and
            // every field after it null in the token.
            public OSSFederationToken getFederationToken() {
                String accessKeyId = null,accessKeySecret = null,expiration = null, securityToken=null;
                try {
                    accessKeyId = data.getString("access_key_id");
                    accessKeySecret = data.getString("access_key_secret");
                    expiration =data.getString("expiration");
                    securityToken = data.getString("security_token");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
            }
        },conf);

        CourierSDK.instance().accountService().session().getCnUserID();
        // The object key is the current time in milliseconds plus "_Android.jpg", so it depends
        // only on when the upload starts.
        final String remoteFilePath = System.currentTimeMillis() + "_Android.jpg";


        // The local file at filePath is uploaded into the given bucket under the generated key.
        PutObjectRequest put = new PutObjectRequest(bucket, remoteFilePath, filePath);

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                CNWXResponse<Map<String, Object>> cnwxResponse = new CNWXResponse<>();
                Log.e(TAG, "remoteFilePath:" + remoteFilePath);
                cnwxResponse.success = true;
                Map<String, Object> params = new HashMap<>();
                // The returned address is the bucket address from uploadPhoto, then "/", then the
                // object key.
                params.put("remoteFilePath", URL + "/" + remoteFilePath);
                cnwxResponse.data = params;
                listener.onResponse(cnwxResponse);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                CNWXResponse<Map<String, Object>> cnwxResponse = new CNWXResponse<>();
                cnwxResponse.success = false;
                // Both exceptions are dropped; the listener gets only success false and a fixed
                // message.
                cnwxResponse.error = "上传图片失败";
                listener.onResponse(cnwxResponse);
            }
        });
    }
}
