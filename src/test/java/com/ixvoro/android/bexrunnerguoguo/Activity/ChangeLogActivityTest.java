/*
 * Opens the version history screen on a chosen network type and presses its check button. On WiFi,
 * with a logged-in user, the test follows the update prompt, then the install prompt, then the
 * install intent. On a mobile network no dialog may appear and a toast must name WiFi. Dialogs are
 * awaited by their title through idleUntil.
 */
package com.ixvoro.android.bexrunnerguoguo.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixvoro.android.bexrunnerguoguo.AppTestBase;
import com.ixvoro.android.bexrunnerguoguo.R;
import com.ixvoro.android.bexrunnerguoguo.util.UpdateManager;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Version history and its check button: check, download with progress, hash check, install. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLogActivityTest extends AppTestBase {

    ChangeLogActivity open(int networkType) {
        // The shadow connectivity manager reports a connected active network of the given type.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
        ChangeLogActivity screen = Robolectric.buildActivity(ChangeLogActivity.class).setup().get();
        assertEquals("版本更新", screen.getActionBar().getTitle());
        screen.findViewById(R.id.check_btn).performClick();
        // Idling runs what the click posted to the main thread before the caller starts waiting.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static AlertDialog awaitDialog(final String title) throws Exception {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                // Matches only the latest dialog, and only once it is showing with exactly this
                // title.
                return d != null && d.isShowing() && title.equals(shadowOf(d).getTitle().toString());
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theCheckButtonFindsDownloadsAndInstallsTheUpdate() throws Exception {
        logIn("10086", "123456", "571001");
        ChangeLogActivity screen = open(ConnectivityManager.TYPE_WIFI);
        AlertDialog update = awaitDialog("更新提示");
        assertTrue(shadowOf(update).getMessage().toString().contains("裹裹抢单优化"));
        // Accepting this prompt is what leads on to the install dialog awaited next.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        awaitDialog("安装更新").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The install must be a VIEW intent for the package archive MIME type, pointing at the
        // version 25 file through the app's file provider content URI.
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.ixvoro.android.bexrunnerguoguo.fileprovider/files/bexrunnerguoguo_25.apk",
                install.getData().toString());
        // The manager must also report the update as ready once the install has been offered.
        assertTrue(UpdateManager.getInstance().isUpdateReady());
    }

    @Test
    public void withoutWifiNothingIsChecked() throws Exception {
        open(ConnectivityManager.TYPE_MOBILE);
        // A short real sleep plus an idle lets any background check finish before the assertions.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("WiFi"));
    }
}
