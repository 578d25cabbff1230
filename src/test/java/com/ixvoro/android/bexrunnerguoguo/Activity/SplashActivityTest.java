/*
 * Builds the splash screen, waits for the screen it hands off to, and checks that the splash
 * finishes. With nothing stored, it goes to login. With preferences marking an installed current
 * version, a login time for today and stored credentials the local server accepts, it goes home
 * and fills the session's user name. After the stored password changes, it falls back to login.
 */
package com.ixvoro.android.bexrunnerguoguo.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.ixvoro.android.bexrunnerguoguo.AppTestBase;
import com.ixvoro.android.bexrunnerguoguo.config.AppPreferences;
import com.ixvoro.android.bexrunnerguoguo.startup.StartupManager;
import com.ixvoro.android.bexrunnerguoguo.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    /**
     * Each call builds a new splash, so the second pass in the same test starts over and reads the
     * changed password.
     */
    Intent next() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // awaitStarted pumps the looper until the splash starts something, and returns that first
        // intent.
        Intent next = awaitStarted(splash);
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void theFirstStartGoesToLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aSavedLoginOfTheSameDayGoesHomeAndARefusedOneToLogin() throws Exception {
        // a login earlier today, on this version
        app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("first_init_after_install", false).putInt("update_version", 24).commit();
        StartupManager.scheduleLoginTime();
        AppPreferences.setUsername("10086");
        AppPreferences.setPassword("123456");
        AppPreferences.setSiteCode("571001");

        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // The session name is filled as part of the same start, before the home screen is reached.
        assertEquals("张三", UserSession.getUserName());

        // Only the password changes, so the saved login is refused and the splash sends the user
        // to login instead of home.
        AppPreferences.setPassword("654321");
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }
}
