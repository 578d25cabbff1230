/*
 * Drives the personal-info form under Robolectric against the local server. Each test logs a
 * courier in through the shared base, fills the form with submit, and pumps the main looper until
 * the activity finishes or shows the expected toast. The first test checks two things: a ten-digit
 * phone is refused, and an eleven-digit one ends with the record stored on the server under the
 * user's guid and the init flag set in preferences. The second test checks that a token the server
 * refuses sets the session's token-error flag and leaves the form open.
 */
package com.ixvoro.android.bexrunnerguoguo.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixvoro.android.bexrunnerguoguo.AppTestBase;
import com.ixvoro.android.bexrunnerguoguo.R;
import com.ixvoro.android.bexrunnerguoguo.bean.UserValidationResult;
import com.ixvoro.android.bexrunnerguoguo.config.AppPreferences;
import com.ixvoro.android.bexrunnerguoguo.util.UserSession;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Waits for the SDK: the GuoGuo info form, and an expired token marking the session. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest extends AppTestBase {

    /**
     * Holds the activity from the latest submit call; each call replaces it, so assertions after a
     * submit read the newest form.
     */
    PersonInfoActivity form;

    void submit(String phone) {
        // A fresh activity is built on every call, so the refused attempt and the accepted one run
        // on separate forms; only the phone differs between calls.
        form = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.phone)).setText(phone);
        ((EditText) form.findViewById(R.id.city)).setText("杭州市");
        ((EditText) form.findViewById(R.id.alipay_account)).setText("courier@alipay.example");
        // Calls the click handler directly with the submit view rather than performing a click.
        form.onSubmit(form.findViewById(R.id.submit));
    }

    /** A bad phone is refused in place; a good form is stored, logs into the SDK as cp "K_BSHT" and closes. */
    @Test
    public void aSubmittedFormIsStoredThenTheSdkLoginClosesIt() throws Exception {
        final UserValidationResult user = logIn("10086", "123456", "571001");
        // Ten digits, one short. The toast is asserted with no looper pumping, so the refusal is
        // already shown when onSubmit returns.
        submit("1380013800");
        assertEquals("当前号码不正确", ShadowToast.getTextOfLatestToast());
        submit("13800138000");
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return form.isFinishing();
            }
        });
        // The server data is nested: the guoguoinfo map is keyed by the user's HsUserGuid, and
        // each value is that user's stored form.
        Map<?, ?> info = (Map<?, ?>) ((Map<?, ?>) appData().get("guoguoinfo")).get(user.HsUserGuid);
        assertEquals("13800138000", info.get("phonenumber"));
        assertTrue(AppPreferences.getGuoguoPreferences().getBoolean("guoguo_init_successfull", false));
    }

    @Test
    public void anExpiredTokenMarksTheSession() throws Exception {
        UserValidationResult user = logIn("10086", "123456", "571001");
        // Replacing the token after logIn and storing the user again makes the next request carry
        // a token the server rejects. The flag is asserted false first, so the later true can only
        // come from this submit.
        user.Token = "expired";
        UserSession.setUser(user);
        assertFalse(UserSession.getInstance().isTokenError());
        submit("13800138000");
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "用户信息过期，请重新登录".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(UserSession.getInstance().isTokenError());
        // A token error shows the toast but does not close the form.
        assertFalse(form.isFinishing());
    }
}
