/*
 * Checks the hot patch that the SDK fetches after login, against the local test server. Each test
 * publishes a patch offer on the server, logs in, and waits on the main looper until the outcome
 * shows. It then checks three places: the installed jar under the app's files directory, the
 * version kept in shared preferences, and the version the server recorded for the courier. The
 * server's shared "sdk" patch offer is copied before each test and written back afterwards, so
 * that one test's changes do not reach the next.
 */
package com.milavan.sdk.common.helper;

import android.content.Context;

import com.milavan.sdk.CourierSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import localserver.LocalServer;
import localserver.Profile;

import static com.milavan.sdk.user.ProfileTestSupport.idleUntil;
import static com.milavan.sdk.user.ProfileTestSupport.initSdk;
import static com.milavan.sdk.user.ProfileTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The hot patch after login: check, credentials, download, MD5, unzip, install, version, report. */
@RunWith(RobolectricTestRunner.class)
public class HotPatchTest {
    /**
     * Copy of the server's patch offer taken before the test, so it can be put back in
     * restoreOffer.
     */
    private Map<String, Object> offered;

    @SuppressWarnings("unchecked")
    static Map<String, Object> sdk(String key) {
        // Reads one entry of the server's "sdk" data area; callers get the live map, so a put on
        // it changes what the server offers.
        return (Map<String, Object>) ((Map<String, Object>) LocalServer.forTests().data("sdk")).get(key);
    }

    @SuppressWarnings("unchecked")
    static Object reportedVersion() {
        // Looks through the server's courier list for the test courier's user id and answers the
        // patch version that courier reported, or null if no entry matches.
        for (Map<String, Object> c : (List<Map<String, Object>>) ((Map<String, Object>) LocalServer.forTests().data("sdk")).get("couriers")) {
            if ("2200000001".equals(c.get("cn_user_id"))) return c.get("patch_version");
        }
        return null;
    }

    static int installedVersion() {
        // The default of 0 stands for "no patch installed", which the wrong-MD5 test relies on.
        return CourierSDK.instance().getApplicationContext()
                .getSharedPreferences("patchVersionFile", Context.MODE_PRIVATE).getInt("patchVersion", 0);
    }

    static File file(String name) {
        return new File(CourierSDK.instance().getApplicationContext().getFilesDir(), name);
    }

    @Before
    public void keepOffer() {
        initSdk();
        // Snapshot taken after initSdk, so it holds the offer as the server has it before this
        // test publishes anything.
        offered = new LinkedHashMap<>(sdk("patch"));
    }

    @After
    public void restoreOffer() {
        // Writes the saved keys back over any the test changed, such as the patched MD5 or the
        // version publishPatch set.
        sdk("patch").putAll(offered);
    }

    @Test
    public void aVerifiedPatchIsInstalledSavedAndReported() throws Exception {
        Profile.publishPatch(LocalServer.forTests(), "CourierSDK", "2");
        login();
        // Server-side reporting is the last step, so once it reads "2" the download, check, unzip
        // and install have all run.
        idleUntil(() -> "2".equals(reportedVersion()));
        assertEquals(2, installedVersion());
        File installed = file("kurama/CourierSDK/patch.jar");
        // The installed jar must be a readable zip that holds a classes.dex entry.
        try (ZipFile jar = new ZipFile(installed)) {
            assertNotNull(jar.getEntry("classes.dex"));
        }
        // The downloaded archive is gone from the files directory after a successful install.
        assertFalse(file("patch.zip").exists());
    }

    @Test
    public void aWrongMd5StopsThePatch() throws Exception {
        Profile.publishPatch(LocalServer.forTests(), "CourierSDK", "3");
        // Replaces the offered MD5 after publishing, so the download is checked against this value
        // instead of the real digest.
        sdk("patch").put("patch_md5", "00000000000000000000000000000000");
        Object before = reportedVersion();
        login();
        // A non-empty archive shows the download finished; the MD5 check and anything after it
        // come later.
        idleUntil(() -> file("patch.zip").length() > 0);
        // Gives the steps after the download time to run, so the assertions below check what
        // happens after the MD5 check and not before it.
        Thread.sleep(300);
        assertFalse(file("kurama/CourierSDK/patch.jar").exists());
        assertEquals(0, installedVersion());
        // The report is compared with its value before login, whatever that was, so a rejected
        // patch must leave it unchanged.
        assertEquals(before, reportedVersion());
    }
}
