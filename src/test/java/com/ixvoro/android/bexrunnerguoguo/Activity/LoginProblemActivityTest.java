/*
 * check opens the screen, selects a spinner position, presses check and waits for the button to be
 * enabled again. It then requires the retry label and all nine servers in the normal state.
 * Position 0 runs the ping check and position 1 the time check.
 */
package com.ixvoro.android.bexrunnerguoguo.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.Spinner;

import com.ixvoro.android.bexrunnerguoguo.AppTestBase;
import com.ixvoro.android.bexrunnerguoguo.R;
import com.ixvoro.android.bexrunnerguoguo.bean.ServerInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ping goes to stubs/bin/ping (first on PATH), the time checks to the local server. */
@RunWith(RobolectricTestRunner.class)
public class LoginProblemActivityTest extends AppTestBase {

    LoginProblemActivity check(int type) throws Exception {
        LoginProblemActivity screen = Robolectric.buildActivity(LoginProblemActivity.class).setup().get();
        ((Spinner) screen.findViewById(R.id.activity_login_problem_spServer)).setSelection(type);
        // The idle lets the spinner's selection listener run before the click.
        shadowOf(Looper.getMainLooper()).idle();
        final Button button = (Button) screen.findViewById(R.id.activity_login_problem_btCheck);
        button.performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return button.isEnabled();
            }
        });
        assertEquals("重新检测", button.getText().toString());
        assertEquals(9, screen.serverList.size());
        for (ServerInfo info : screen.serverList) {
            assertEquals(info.serverName, "正常", info.serverState);
        }
        return screen;
    }

    @Test
    public void theNetworkCheckPingsEveryServer() throws Exception {
        for (ServerInfo info : check(0).serverList) {
            assertEquals("ping", info.checkType);
            // parseDouble throws on non-numeric text, so each ping time must be a number.
            Double.parseDouble(info.useTime);
        }
    }

    @Test
    public void theServiceCheckReadsEachServersTime() throws Exception {
        LoginProblemActivity screen = check(1);
        for (ServerInfo info : screen.serverList) {
            // Each server's details must begin with "20"; on failure the message shows the text.
            assertTrue(info.details, info.details.startsWith("20"));
        }
        // a server that cannot be reached leaves the pending state
        ServerInfo info = new ServerInfo();
        info.serverUrl = "https://unreachable.invalid/";
        info.useTime = "-1";
        // A barrier of one party trips as soon as this thread awaits, so run can be called
        // directly on the test thread.
        screen.new TimeSyncThread(new CyclicBarrier(1), info).run();
        assertEquals("异常", info.serverState);
        // Both the state and the time must move off their pending values.
        assertNotEquals("-1", info.useTime);
    }
}
