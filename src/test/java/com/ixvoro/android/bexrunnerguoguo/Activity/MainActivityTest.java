/*
 * Each test logs a user in through AppTestBase and then sets up MainActivity. The guoguo button is
 * checked for a known courier, where the SDK's order-taking screen opens and the init flag is
 * stored, and for an unknown one, where only a toast appears. The profile and settings routes are
 * covered too, along with a double back press with SDK logout, the TimedFlag behind it, and a late
 * update callback on a destroyed screen.
 */
package com.ixvoro.android.bexrunnerguoguo.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.ixvoro.android.bexrunnerguoguo.AppTestBase;
import com.ixvoro.android.bexrunnerguoguo.R;
import com.ixvoro.android.bexrunnerguoguo.config.AppPreferences;
import com.ixvoro.android.bexrunnerguoguo.util.TimedFlag;
import com.milavan.sdk.CNCourierSDK;
import com.milavan.sdk.CourierSDK;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Waits for the SDK: the home screen enters it and logs out of it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    /**
     * The class name of the SDK screen, compared against the started intent's component.
     */
    static final String TAKING_HOME = "com.milavan.sdk.taking.home.HomeActivity";

    ActivityController<MainActivity> home() {
        return home("10086");
    }

    ActivityController<MainActivity> home(String user) {
        logIn(user, "123456", "571001");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void theGuoGuoButtonLogsIntoTheSdkAndOpensOrderTaking() throws Exception {
        MainActivity main = home().get();
        main.findViewById(R.id.guoguo_btn).performClick();
        awaitStarted(main, TAKING_HOME);
        // The default is false, so true must have been stored.
        assertTrue(AppPreferences.getGuoguoPreferences().getBoolean("guoguo_init_successfull", false));
        // The last Answers event recorded must be named guoguo.
        assertEquals("guoguo", Answers.getInstance().events().get(Answers.getInstance().events().size() - 1).name);
        // the after-login checks reached the local server
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return CourierSDK.instance().getSecurityRule() != null;
            }
        });
        assertNotEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCourierTheSdkDoesNotKnowGetsItsMessage() throws Exception {
        final MainActivity main = home("10000").get();
        main.findViewById(R.id.guoguo_btn).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the button to become clickable again before the toast is read.
                return main.findViewById(R.id.guoguo_btn).isClickable();
            }
        });
        assertEquals("未找到该快递员，请联系站点开通", ShadowToast.getTextOfLatestToast());
        // The default here is true, so only a stored false passes.
        assertFalse(AppPreferences.getGuoguoPreferences().getBoolean("guoguo_init_successfull", true));
    }

    @Test
    public void profileShowsTheSessionUser() throws Exception {
        MainActivity main = home().get();
        // Passes null as the view; the intent it starts is then used to build the profile screen.
        main.onClickToInfo(null);
        UserDataActivity profile = Robolectric.buildActivity(UserDataActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("张三", ((TextView) profile.findViewById(R.id.activity_userdata_tvusername)).getText().toString());
        assertEquals("571001", ((TextView) profile.findViewById(R.id.activity_userdata_tvsiteCode)).getText().toString());
        main.onClickToSetting(null);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceExitsAndLogsOutOfTheSdk() throws Exception {
        ActivityController<MainActivity> home = home();
        // Entering the SDK first gives the logout at destroy a session to end.
        home.get().findViewById(R.id.guoguo_btn).performClick();
        awaitStarted(home.get(), TAKING_HOME);
        home.get().onBackPressed();
        // The first back press only shows the toast; the second one finishes the screen.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.get().isFinishing());
        home.get().onBackPressed();
        assertTrue(home.get().isFinishing());
        home.destroy();
        assertFalse(CNCourierSDK.instance().isLogin());
    }

    @Test
    public void theBackPressFlagClearsAndEndsItsTimerThread() throws Exception {
        TimedFlag flag = new TimedFlag();
        // Marks the flag busy, then lets two seconds of main-looper time and half a second of real
        // time pass; the flag must clear and no thread named doTask may remain.
        flag.markBusy();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Thread.sleep(500);
        assertFalse(flag.isBusy());
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            assertNotEquals("doTask", t.getName());
        }
    }

    /** Rotated away while the check ran: the old screen shows no dialog. */
    @Test
    public void anUpdateFoundAfterRotationIsNotShownOnTheOldScreen() throws Exception {
        ActivityController<MainActivity> home = home();
        home.get().findViewById(R.id.guoguo_btn).performClick();
        awaitStarted(home.get(), TAKING_HOME);
        MainActivity main = home.pause().stop().destroy().get();
        // Clears earlier dialogs so any dialog found afterwards came from these callbacks.
        ShadowAlertDialog.reset();
        // The listener is called by hand on the destroyed screen, as a late check result would be.
        main.updateListener.onCheckFinished(true);
        main.updateListener.onDownloadComplete();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
