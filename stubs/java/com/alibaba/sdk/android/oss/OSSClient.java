/*
 * Stand-in for the OSS object-storage client (not served): the client. Objects live in a folder on this machine,
 * <oss.dir>/<bucket>/<key> (system property oss.dir, default <java.io.tmpdir>/oss; the local
 * server puts the objects it serves there). The endpoint and settings are not used. Every call
 * asks the credential provider for its token first and refuses one without its keys.
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class OSSClient {

    final OSSFederationCredentialProvider credentialProvider;

    /**
     * The endpoint and configuration are ignored here and objects go to a local folder, whereas
     * the SDK's client sends its requests to that endpoint using those settings.
     */
    public OSSClient(Context context, String endpoint, OSSFederationCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        this.credentialProvider = credentialProvider;
    }

    /** The folder that holds every bucket. */
    public static File root() {
        return new File(System.getProperty("oss.dir", new File(System.getProperty("java.io.tmpdir"), "oss").getPath()));
    }

    static File objectFile(String bucket, String key) throws ClientException {
        if (bucket == null || bucket.isEmpty() || key == null || key.isEmpty() || key.contains("..")) {
            throw new ClientException("bad bucket or object key: " + bucket + "/" + key);
        }
        return new File(new File(root(), bucket), key);
    }

    void checkToken() throws ClientException {
        OSSFederationToken token = credentialProvider == null ? null : credentialProvider.getFederationToken();
        if (token == null || isEmpty(token.getTempAK()) || isEmpty(token.getTempSK()) || isEmpty(token.getSecurityToken())) {
            throw new ClientException("no valid federation token");
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Reads a local file on a new thread and returns nothing, whereas the SDK's asyncGetObject
     * sends a request to the service and returns an OSSAsyncTask.
     */
    public void asyncGetObject(final GetObjectRequest request,
                               final OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    checkToken();
                    File f = objectFile(request.getBucketName(), request.getObjectKey());
                    if (!f.isFile()) {
                        callback.onFailure(request, null, new ServiceException(404, "The specified key does not exist.", "NoSuchKey"));
                        return;
                    }
                    GetObjectResult result = new GetObjectResult(new ByteArrayInputStream(Files.readAllBytes(f.toPath())));
                    callback.onSuccess(request, result);
                } catch (ClientException e) {
                    callback.onFailure(request, e, null);
                } catch (IOException e) {
                    callback.onFailure(request, new ClientException(e), null);
                }
            }
        }, "oss-get").start();
    }

    public void asyncPutObject(final PutObjectRequest request,
                               final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    putObject(request.getBucketName(), request.getObjectKey(), request.getUploadFilePath());
                    callback.onSuccess(request, new PutObjectResult());
                } catch (ClientException e) {
                    callback.onFailure(request, e, null);
                }
            }
        }, "oss-put").start();
    }

    /** Copies the local file to the object. */
    private void putObject(String bucket, String key, String uploadFilePath) throws ClientException {
        checkToken();
        File source = uploadFilePath == null ? null : new File(uploadFilePath);
        if (source == null || !source.isFile()) {
            throw new ClientException("file not found: " + uploadFilePath);
        }
        File target = objectFile(bucket, key);
        try {
            Files.createDirectories(target.getParentFile().toPath());
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new ClientException(e);
        }
    }
}
