/*
 * Checks that uploads end up as files under the OSSClient root folder, one directory per bucket
 * and one file per object key, and that the bytes match what was written. One test drives
 * UploadLogService by hand: the start intent is captured, then create and start command, and the
 * test waits for the service to stop itself. One goes through UploadUtils.uploadPhoto and reads
 * the CNWXResponse given to the listener. One calls OSSHelper.uploadFile directly and swaps the
 * gateway's credential method for one that refuses. Each test logs a courier in first.
 */
package com.milavan.sdk.log;

import android.app.Application;
import android.content.Intent;

import com.alibaba.sdk.android.oss.OSSClient;
import com.milavan.android.log.CNLog;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.UploadUtils;
import com.milavan.sdk.common.weex.model.CNWXResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import localserver.Gateway;

import static com.milavan.sdk.user.ProfileTestSupport.gatewayMethods;
import static com.milavan.sdk.user.ProfileTestSupport.idleUntil;
import static com.milavan.sdk.user.ProfileTestSupport.initAndLogin;
import static com.milavan.sdk.user.ProfileTestSupport.initSdk;
import static com.milavan.sdk.user.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log and photo uploads to the object store (the OSS client stand-in's folder). */
@RunWith(RobolectricTestRunner.class)
public class UploadsTest {

    /**
     * Looks in the bucket's folder for a file whose name starts with the prefix and whose bytes
     * equal content. It returns null when the folder does not exist (listFiles gives null) or when
     * no file matches. Matching the content as well as the prefix keeps another file with the same
     * key prefix from passing.
     */
    static File storedWith(String bucket, String prefix, byte[] content) throws Exception {
        File[] files = new File(OSSClient.root(), bucket).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().startsWith(prefix) && java.util.Arrays.equals(content, Files.readAllBytes(f.toPath()))) return f;
            }
        }
        return null;
    }

    @Test
    public void theLogFileIsStoredUnderItsKeyAndTheServiceStops() throws Exception {
        Application app = initAndLogin();
        // nanoTime makes the content unique, so storedWith can tell this upload apart from any
        // file left earlier under the same prefix.
        byte[] log = ("log " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
        Files.write(new File(CNLog.getLogDir(), "app.log").toPath(), log);

        // Under Robolectric startService only records the intent; the service is then built from
        // that recorded intent and driven by hand.
        UploadLogService.startService(app, "app.log", "nick");
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<UploadLogService> service = Robolectric.buildService(UploadLogService.class, started).create();
        // Delivers the intent with flags 0 and start id 1, which begins the upload.
        service.startCommand(0, 1);
        // The test goes on only after the service has called stopSelf, which marks the end of its
        // work.
        idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        // The key starts with the log's file name and an underscore-separated part, and must end
        // in .txt as checked below.
        File stored = storedWith("yima-log-android", "app.log_2200000001_", log);
        assertNotNull(stored);
        assertTrue(stored.getName(), stored.getName().endsWith(".txt"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPhotoIsStoredAndTheListenerGetsItsRemotePathOrTheFailure() throws Exception {
        Application app = initAndLogin();
        byte[] jpeg = ("jpeg " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
        File photo = new File(app.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), jpeg);

        final AtomicReference<CNWXResponse> done = new AtomicReference<>();
        // done::set keeps the CNWXResponse that reaches the listener; waitFor returns it once it
        // is set.
        UploadUtils.uploadPhoto(app, photo.getPath(), "cn-photo", done::set);
        CNWXResponse response = waitFor(done);
        assertTrue(response.success);
        // On success, data is a map whose remoteFilePath is an https address with the bucket as
        // its first host label; the last path segment is the object key.
        String remote = (String) ((Map<String, Object>) response.data).get("remoteFilePath");
        assertTrue(remote, remote.startsWith("https://cn-photo."));
        String key = remote.substring(remote.lastIndexOf('/') + 1);
        // The key taken from the address leads back to the stored file, whose bytes must equal the
        // photo written above.
        assertArrayEquals(jpeg, Files.readAllBytes(new File(new File(OSSClient.root(), "cn-photo"), key).toPath()));

        // Clearing the reference makes waitFor wait for the second answer instead of returning the
        // first one again.
        done.set(null);
        // A path that was never written makes the upload fail; the listener gets success false and
        // the error text, not an exception.
        UploadUtils.uploadPhoto(app, new File(app.getCacheDir(), "missing.jpg").getPath(), "cn-photo", done::set);
        response = waitFor(done);
        assertEquals(false, response.success);
        assertEquals("上传图片失败", response.error);
    }

    @Test
    public void aLogUploadAsksForTheCourierAndAnswersItsHttpsAddressOrTheFailure() throws Exception {
        Application app = initAndLogin();
        File log = new File(app.getCacheDir(), "a.log");
        Files.write(log.toPath(), "log".getBytes(StandardCharsets.UTF_8));
        final AtomicReference<CNWXResponse> done = new AtomicReference<>();
        // The arguments are the local path, the name, the type "txt" and the bucket; on success,
        // data is the https address string.
        new OSSHelper().uploadFile(app, log.getPath(), "a.log", "txt", "yima-log-android", done::set);
        assertTrue(((String) waitFor(done).data).startsWith("https://yima-log-android."));

        done.set(null);
        new OSSHelper().uploadFile(app, new File(app.getCacheDir(), "missing.log").getPath(), "b.log", "txt", "yima-log-android", done::set);
        assertEquals(false, waitFor(done).success);

        // the credentials are asked for the courier logged in; a refusal reaches the listener
        Map<String, Gateway.Fn> methods = gatewayMethods();
        // This gateway method supplies the upload credentials; its handler is replaced below for
        // one call.
        String sts = "milavan.yima.sdklog.getossstsinfo";
        // The original handler is kept so the finally block can put it back in the shared method
        // table.
        Gateway.Fn given = methods.get(sts);
        final AtomicReference<String> asked = new AtomicReference<>();
        // The replacement records the usr_id it was asked with and throws a gateway error, so the
        // credential request fails and the upload reports failure.
        methods.put(sts, c -> {
            asked.set(c.param("usr_id"));
            throw new Gateway.Error("15", "Remote service error", "isv.sts-refused", "暂不可用");
        });
        try {
            done.set(null);
            new OSSHelper().uploadFile(app, log.getPath(), "c.log", "txt", "yima-log-android", done::set);
            assertEquals(false, waitFor(done).success);
        } finally {
            // Restoring the handler even when the assertion fails keeps later uploads working.
            methods.put(sts, given);
        }
        // The credential request carried the logged-in session's user id.
        assertEquals(CourierSDK.instance().accountService().session().getCnUserID(), asked.get());
    }
}
