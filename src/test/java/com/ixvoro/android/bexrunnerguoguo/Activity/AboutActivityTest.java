/*
 * Opens AboutActivity, checks its action bar title, then selects the home item, which must finish
 * the screen.
 */
package com.ixvoro.android.bexrunnerguoguo.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsItsTitleAndHomeGoesBack() {
        // setup takes the activity through create and on to resume and visible.
        ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).setup();
        assertEquals("关于Acme", c.get().getActionBar().getTitle());
        // A RoboMenuItem with android.R.id.home stands for a press of the action bar's up button.
        c.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(c.get().isFinishing());
    }
}
