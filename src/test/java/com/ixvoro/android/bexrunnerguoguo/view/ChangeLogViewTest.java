/*
 * Loads the default change log into the view and joins the loader thread, found by its class name.
 * It then checks that the adapter stays empty until the main looper runs, and afterwards holds
 * five rows in newest-first order.
 */
package com.ixvoro.android.bexrunnerguoguo.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangeLogViewTest {

    @Test
    public void listsTheVersionsNewestFirstEachWithItsTexts() throws Exception {
        ChangeLogView view = new ChangeLogView(RuntimeEnvironment.getApplication());
        view.loadDefault();
        // The loader is found among all live threads by class-name suffix. If it has already
        // ended, the loop joins nothing.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().endsWith("LoadChangeLogThread")) t.join();
        }
        // the loader thread has ended; the list changes only on the UI thread
        assertEquals(0, view.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // changelog.xml: 23 with one text, 24 with two
        assertEquals(5, view.getAdapter().getCount());
        assertEquals("接入裹裹抢单", view.getAdapter().getItem(1));
        assertEquals("登录问题检测", view.getAdapter().getItem(4));
    }
}
