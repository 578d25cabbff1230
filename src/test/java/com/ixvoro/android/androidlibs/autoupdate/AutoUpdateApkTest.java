/*
 * Drives AutoUpdateApk through check and download with a listener that turns every callback into a
 * string in a shared list, then waits on those strings while idling the main looper. One test
 * seeds an installed package from the local server's first stored version and checks the
 * downloaded file's hash. The other points the client at an unknown API path and expects a check
 * error.
 */
package com.ixvoro.android.androidlibs.autoupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixvoro.android.bsdiff.FileHashUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The update client as UpdateManager drives it, against the app backend of the local server. */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateApkTest {

    static final String BASE = "http://hsrns.m.server.example/runnerguoguoapi/";

    /**
     * Copy-on-write list, so await can read it while callbacks append.
     */
    final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Each callback becomes a short tag, for example check:true or checkError:check_failed, which
     * await then looks for.
     */
    final AutoUpdateListener listener = new UpdateCallback() {
        public void onCheckStart() { events.add("checkStart"); }
        public void onCheckFinished(boolean hasUpdate) { events.add("check:" + hasUpdate); }
        public void onCheckError(String code, Throwable e) { events.add("checkError:" + code); }
        public void onDownloadStart() { events.add("downloadStart"); }
        public void onDownloadProgress(long progress) { events.add("progress:" + progress); }
        public void onDownloadComplete() { events.add("complete"); }
        public void onDownloadError(String code, Throwable e) { events.add("downloadError:" + code); }
    };

    AutoUpdateApk updater(String base) {
        LocalServer.forTests();
        AutoUpdateApk apk = new AutoUpdateApk(RuntimeEnvironment.getApplication());
        apk.setBaseUrl(base);
        apk.setCheckUpdatePath("v1/ApkCheckUpdateService/ApkCheckUpdate");
        apk.setDownloadPath("v1/ApkCheckUpdateService/ApkDownloadUpdateFile");
        apk.setSiteCode("571001");
        return apk;
    }

    /**
     * Runs at most 500 rounds of a 10 ms sleep plus a main-looper idle, about five seconds, so
     * callbacks posted to the main thread get to run; on timeout the message lists every event
     * seen.
     */
    void await(String event) throws InterruptedException {
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    @Test
    public void rebuildsThePackageFromTheInstalledOneWithTheOfferedPatch() throws Exception {
        // the installed package is version 24 as the server holds it
        Application app = RuntimeEnvironment.getApplication();
        File installed = new File(app.getCacheDir(), "installed.apk");
        java.nio.file.Files.write(installed.toPath(), v24());
        // Pointing sourceDir at that file makes it the package the updater reads as installed.
        app.getApplicationInfo().sourceDir = installed.getPath();
        AutoUpdateApk apk = updater(BASE);
        apk.checkUpdate(listener);
        await("check:true");
        apk.startDownload();
        await("complete");
        File apkFile = new File(app.getFilesDir(), apk.getUpdateInfo().apkFileName);
        // The rebuilt file must hash to the md5 given in the update info.
        assertEquals(apk.getUpdateInfo().md5, FileHashUtil.getFileHash(apkFile.getPath()));
        // only the whole package reports progress: the patch was used
        for (String e : events) assertTrue(e, !e.startsWith("progress:"));
    }

    @SuppressWarnings("unchecked")
    static byte[] v24() throws Exception {
        List<java.util.Map<String, Object>> versions = (List<java.util.Map<String, Object>>)
                LocalServer.forTests().<java.util.Map<String, Object>>data("app").get("versions");
        // The first entry of versions in the app data is taken, and its content is read as UTF-8
        // text.
        return String.valueOf(versions.get(0).get("content")).getBytes("UTF-8");
    }

    @Test
    public void aFailedCheckReportsAnErrorAndGoesBackToIdle() throws Exception {
        AutoUpdateApk apk = updater("http://hsrns.m.server.example/nosuchapi/");
        apk.checkUpdate(listener);
        await("checkError:check_failed");
        assertEquals(AutoUpdateStatus.STATUS_IDLE, apk.getStatus());
    }
}
