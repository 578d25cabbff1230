/*
 * Fetches a patch archive from Alibaba OSS with temporary credentials, checks its MD5, unpacks a
 * signed dex jar and hands it to KuramaInstaller. Control runs processKuramaPatch, then
 * downloadPatch, then the asynchronous download callback, then installPatch and extractApk. Only
 * when setup succeeds does it go on to uploadPatchResult and then loadPatch. The patchVersion
 * field is set at the start of downloadPatch and read later by uploadPatchResult, so the two share
 * state across the asynchronous gap, and a second download started before the first finishes
 * overwrites it. Failures along the way are logged or printed and the chain simply stops.
 */
package com.milavan.sdk.common.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.autonavi.amap.mapcore.Md5Utility;
import com.milavan.kurama.patch.KuramaInstaller;
import com.milavan.sdk.user.api.KuramaPatchResponseModel;
import com.milavan.sdk.user.api.OssInfoResponseModel;
import com.milavan.sdk.user.api.ReportPatchResultParam;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import workflow.Chain2;
import workflow.ErrorListener;

public class KuramaPatchProcessor {
    public static final String TAG = "KuramaPatchProcessor";
    public static final String PATCH_ZIP_NAME = "patch.zip";
    public static final String PATCH_JAR_NAME = "patch_dex_signed.jar";
    public static final String SDK_NAME = "CourierSDK";
    public static final String PATCH_FILE_SP = "patchVersionFile";
    public static final String PATCH_VERSION = "patchVersion";

    private Context context;
    /**
     * Stays -1 until downloadPatch parses the server's version; uploadPatchResult treats -1 as not
     * set and skips persisting it.
     */
    private int patchVersion = -1;

    public KuramaPatchProcessor(Context context) {
        this.context = context;
    }

    public void processKuramaPatch(OssInfoResponseModel data, KuramaPatchResponseModel model) {
        downloadPatch(data, model);
    }

    private void downloadPatch(final OssInfoResponseModel data, final KuramaPatchResponseModel model) {
        // Parsed before anything else, so a non-numeric version throws here and no download is
        // started.
        patchVersion = Integer.parseInt(model.patchVersion);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次

        // The provider builds each token from the fields of data, so the credentials are the ones
        // delivered with this patch response, and their expiration is passed through as given.
        OSSClient oss = new OSSClient(context, model.endPoint, new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                String ak = data.access_key_id;
                String secret = data.access_key_secret;
                String expire = data.expiration;
                String token = data.security_token;
                return new OSSFederationToken(ak, secret, token, expire);
            }
        }, conf);

        GetObjectRequest request = new GetObjectRequest(model.bucket, model.objectKey);
        // Fixed name in the app's private files directory, so each download overwrites the
        // previous archive.
        final File patchFile = new File(context.getFilesDir(), PATCH_ZIP_NAME);

        // Returns at once; the rest of the pipeline runs from the callback when the object
        // arrives, so processKuramaPatch finishes before the patch is installed.
        oss.asyncGetObject(request, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest constructed, GetObjectResult result) {
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                try {
                    is = result.getObjectContent();
                    byte[] buf = new byte[2048];
                    int len = 0;
                    // Opening the stream truncates any older patch.zip before the 2048-byte chunks
                    // are copied in.
                    fileOutputStream = new FileOutputStream(patchFile);
                    while ((len = is.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, len);
                    }
                    fileOutputStream.flush();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Called after both streams are closed so the checksum covers the flushed file; it
                // is reached even when the copy threw, leaving the MD5 comparison to decide.
                installPatch(patchFile, model);
            }

            @Override
            public void onFailure(GetObjectRequest constructed, ClientException clientException, ServiceException serviceException) {
                // A failed download is only logged: nothing is installed or reported, and there
                // are no retries beyond the client's configured two.
                Log.e(TAG, "e = " + clientException + ",e1 = " + serviceException);
            }
        });
    }

    private void installPatch(File patchFile, KuramaPatchResponseModel model) {
        String md5 = Md5Utility.getFileMD5(patchFile);
        // Only an exact match with the server's checksum continues; on mismatch the archive is
        // left on disk and nothing is reported.
        if (model.patchMd5.equals(md5)) {
            extractApk(patchFile);
        }
    }

    private void extractApk(File zipFile) {
        boolean extracted = false;
        ZipFile zf = null;
        InputStream is = null;
        File outputFile = null;
        FileOutputStream fileOutputStream = null;

        try {
            zf = new ZipFile(zipFile);
            // Only this one entry is used; if the archive lacks it, extracted stays false and no
            // install is attempted.
            ZipEntry patchEntry = zf.getEntry(PATCH_JAR_NAME);
            if (patchEntry != null) {
                is = zf.getInputStream(patchEntry);
                outputFile = new File(zipFile.getParentFile(), PATCH_JAR_NAME);
                fileOutputStream = new FileOutputStream(outputFile);
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, len);
                }
                fileOutputStream.flush();

                // The archive is deleted only after the jar was fully written, so an exception
                // during extraction leaves it in place.
                zipFile.delete();
                extracted = true;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            safeClose(is);
            safeClose(fileOutputStream);
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // extracted is set only after outputFile is assigned, so the flag also guarantees
        // outputFile is not null.
        if (extracted && outputFile.exists()) {
            boolean succ = KuramaInstaller.setupPatch(context, outputFile.getAbsolutePath(), SDK_NAME);
            if (succ) {
                // Reporting and storing the version come before loadPatch; a failed setupPatch
                // skips both.
                uploadPatchResult();
                KuramaInstaller.loadPatch(context, SDK_NAME);
            }
        }
    }

    private void uploadPatchResult() {

        // The version goes to the patchVersionFile preferences under the patchVersion key, written
        // in the background by apply.
        if (patchVersion > -1) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PATCH_FILE_SP, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(PATCH_VERSION, patchVersion);
            editor.apply();
        }

        ReportPatchResultParam param = new ReportPatchResultParam(SDK_NAME, 1, "", String.valueOf(patchVersion));

        Chain2.empty().map(param.startAction())
                .filterWith(new ErrorListener() {
                    // Upload errors are only logged; the version stored above is kept.
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "upload fail");
                    }
                })
                .getWorkflow();
    }

    private void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
