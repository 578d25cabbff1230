/*
 * Drives LoginActivity through its fields and login button. The cases are a good login that stores
 * the session and preferences and opens MainActivity, input refused before any request, a password
 * the server rejects, the server spinner and the about menu. open builds a fresh activity each
 * time, and type needs open first because it uses the cached button.
 */
package com.ixvoro.android.bexrunnerguoguo.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvoro.android.bexrunnerguoguo.AppTestBase;
import com.ixvoro.android.bexrunnerguoguo.R;
import com.ixvoro.android.bexrunnerguoguo.config.AppPreferences;
import com.ixvoro.android.bexrunnerguoguo.config.ServerConfig;
import com.ixvoro.android.bexrunnerguoguo.util.UserSession;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    /**
     * Both are replaced by every call to open.
     */
    LoginActivity login;
    Button button;

    LoginActivity open() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idling lets work the activity posted during startup run before the test reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        button = (Button) login.findViewById(R.id.activity_login__btnLogin);
        return login;
    }

    void type(String user, String password, String site) {
        ((EditText) login.findViewById(R.id.activity_login_etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.activity_login_etPassword)).setText(password);
        ((EditText) login.findViewById(R.id.activity_login_etSiteCode)).setText(site);
        button.performClick();
    }

    @Test
    public void aTypedLoginSavesTheSessionAndGoesHome() throws Exception {
        open();
        assertEquals("Bex Runner1.2.5-GUOGUO", ((TextView) login.findViewById(R.id.activity_login_tvVersion)).getText().toString());
        type("10086", "123456", "571001");
        // Success shows as MainActivity being started, after which the session and the saved
        // username are checked.
        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        assertEquals("10086", UserSession.getUserCode());
        assertEquals("杭州西湖站", UserSession.getSiteName());
        assertFalse(UserSession.getInstance().isTokenError());
        assertEquals("10086", AppPreferences.getUsername());
        // the next start of the screen fills in the last login
        open();
        assertEquals("571001", ((EditText) login.findViewById(R.id.activity_login_etSiteCode)).getText().toString());
    }

    @Test
    public void emptyFieldsAndSpacesAreRefusedInPlace() throws Exception {
        open();
        // An empty password and then one with a space are both refused; the space case sets the
        // error text asserted below.
        type("10086", "", "571001");
        type("10086", "123 456", "571001");
        assertEquals("密码错误，不能含有空格",
                ((TextInputLayout) login.findViewById(R.id.activity_login_tilPassword)).getError().toString());
        // The sleep and idle give any request time to finish, so the checks that follow would see
        // it had a login started.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        open();
        type("10086", "000000", "571001");
        // Waits until the button is enabled again, after which its label holds the server's
        // message.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return button.isEnabled();
            }
        });
        assertEquals("密码错误", button.getText().toString());
        // A refused login leaves no session user.
        assertNull(UserSession.getUser());
    }

    @Test
    public void theServerSpinnerChoosesTheServiceBase() {
        open();
        Spinner servers = (Spinner) login.findViewById(R.id.activity_login_spServer);
        // The spinner position is the index of that name in ServerConfig's list, and the idle lets
        // the selection listener run.
        int backup = ServerConfig.getServerNames().indexOf("备用服务器");
        servers.setSelection(backup);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://handset2.appl.server.example/runnerguoguoapi/", ServerConfig.getServiceBaseUrl());
        assertEquals("备用服务器", ServerConfig.getServiceBaseName());
    }

    @Test
    public void theAboutMenuShowsTheVersion() {
        open();
        login.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings_login_about));
        // The about dialog's message must contain the version name.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("1.2.5-GUOGUO"));
    }
}
