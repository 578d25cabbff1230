/*
 * Checks, in one test, the state the application leaves after onCreate. It covers the singleton
 * instance, the database helper's file, the token-error flag stored as a key-value row, the
 * analytics instance, ACRA's toast mode and text, and the SDK's application context.
 */
package com.ixvoro.android.bexrunnerguoguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.crashlytics.android.answers.Answers;
import com.ixvoro.android.bexrunnerguoguo.bean.KeyValueModel;
import com.ixvoro.android.bexrunnerguoguo.util.UserSession;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Waits for the SDK (BexApplication initialises CNCourierSDK). */
@RunWith(RobolectricTestRunner.class)
public class BootstrapTest extends AppTestBase {

    @Test
    public void theApplicationSetsUpStorageAnalyticsCrashReportsAndTheSdk() throws Exception {
        assertSame(app, BexApplication.getInstance());
        assertEquals(app.getDatabasePath("bexrunner.db").getPath(),
                BexApplication.getDatabaseHelper().getReadableDatabase().getPath());
        // Setting the flag first means the row read next holds the value just written, stored as
        // the string "false", whatever earlier code stored.
        UserSession.getInstance().setTokenError(false);
        assertEquals("false", BexApplication.getDatabaseHelper().getDao(KeyValueModel.class)
                .queryBuilder().where().eq("Key", "key_token_error").queryForFirst().Value);
        assertNotNull(Answers.getInstance());
        assertEquals(ReportingInteractionMode.TOAST, ACRA.getConfig().mode());
        assertEquals(R.string.crash_toast, ACRA.getConfig().resToastText());
        // assertSame requires the SDK to hold the very application object, not merely an equal
        // context.
        assertSame(app, com.milavan.sdk.CourierSDK.instance().getApplicationContext());
    }
}
