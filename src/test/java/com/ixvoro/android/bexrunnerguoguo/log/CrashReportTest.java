/*
 * Sends two silent exceptions through ACRA after a login and watches both sinks: the server's
 * crashreports list and the log file at the path LogUtil2 gives. The first exception must add one
 * report with the expected subject, content and user, and must put its message in the file. The
 * second is sent after the looper clock moves a second. It must reach the file while the list
 * stays exactly one longer than before, so the second post is held back.
 */
package com.ixvoro.android.bexrunnerguoguo.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixvoro.android.bexrunnerguoguo.AppTestBase;
import com.ixvoro.android.bexrunnerguoguo.util.LogUtil2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ACRA's report reaches SysLogReportSender: posted to the backend at most once in 3 minutes, always logged. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void aReportIsPostedAndWrittenToTheLogFile() throws Exception {
        logIn("10086", "123456", "571001");
        // This is the server's live list, so its size grows as reports arrive; before is taken so
        // that reports from earlier tests are not counted.
        final List<Map<String, Object>> reports = (List<Map<String, Object>>) appData().get("crashreports");
        final int before = reports.size();
        // The file may not exist yet, which is why the wait below tests log.exists first.
        final File log = new File(LogUtil2.getLogFilePath());

        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("boom-1"));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The && short-circuits, so read runs only once the file exists and cannot fail on
                // a missing file.
                return reports.size() > before && log.exists() && read(log).contains("boom-1");
            }
        });
        // The newest report is the last element of the list.
        Map<String, Object> report = reports.get(reports.size() - 1);
        assertEquals("BexrunnerGuoguoCrashLog 1.2.5-GUOGUO-24", report.get("subject"));
        assertTrue(String.valueOf(report.get("content")).contains("UserCode:10086"));
        assertEquals("10086", report.get("user"));

        // ACRA names report files by the (test) clock: move it on, so the two files differ
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("boom-2"));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return read(log).contains("boom-2");
            }
        });
        // Two exceptions but one post: the second was written to the file and not sent, because it
        // fell inside the hold-back window.
        assertEquals(before + 1, reports.size());
    }

    /**
     * Reads the whole file as UTF-8 on every poll, so the wait sees each append.
     */
    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
