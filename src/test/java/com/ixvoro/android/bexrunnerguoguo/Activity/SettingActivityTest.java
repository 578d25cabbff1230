/*
 * Builds the settings screen and calls its four click handlers directly, reading each started
 * intent off the shadow to check which screen it targets. Logout is checked last because it does
 * more than open a screen: it sets the logout preference, starts login with the task-clearing flag
 * and finishes the settings activity.
 */
package com.ixvoro.android.bexrunnerguoguo.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixvoro.android.bexrunnerguoguo.AppTestBase;
import com.ixvoro.android.bexrunnerguoguo.config.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTestBase {

    @Test
    public void opensTheAppScreensAndLogsOut() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View any = new View(settings);
        settings.onClickToPersonInfo(any);
        // getNextStartedActivity removes the intent it returns, so each check sees only the screen
        // started by the handler just called.
        assertEquals(PersonInfoActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.onClickToChangeLog(any);
        assertEquals(ChangeLogActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.onClickToAbout(any);
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.onClickToLogout(any);
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // This is a bit test: the clear-task flag must be set, and other flags may be set
        // alongside it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(AppPreferences.isLogoutApp());
        // finishing is set by the logout handler itself, with no looper pumping.
        assertTrue(settings.isFinishing());
    }
}
