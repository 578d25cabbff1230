/*
 * Drives the first step of changing the bound phone, in which a code goes to the current phone and
 * must be typed back. MobileUnBindActivity is opened by its Phoenix route, and the test waits
 * until label2 shows the bound number. It then reads the sent code from the local server's SMS
 * outbox. The same screen then gets four submits in order: a too-short code, a wrong six-digit
 * code, the right code while the check method is swapped to answer is_success false, and finally
 * the right code with the real method. Only the last one finishes the screen and starts the bind
 * page marked as a mobile change.
 */
package com.milavan.sdk.user.account.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.router.URLMaps;
import com.milavan.sdk.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import localserver.Gateway;
import localserver.LocalServer;

import static com.milavan.sdk.user.ProfileTestSupport.gatewayMethods;
import static com.milavan.sdk.user.ProfileTestSupport.idleUntil;
import static com.milavan.sdk.user.ProfileTestSupport.initAndLogin;
import static com.milavan.sdk.user.ProfileTestSupport.initSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the phone, step 1: the code goes to the bound phone and must be typed back. */
@RunWith(RobolectricTestRunner.class)
public class MobileUnBindActivityTest {

    /**
     * Reads the profile data's sms_outbox, whose last entry is the latest code sent. It asserts
     * that the code went to the given number. An empty outbox makes get(-1) throw.
     */
    @SuppressWarnings("unchecked")
    static String lastCodeSentTo(String mobile) {
        List<Map<String, Object>> outbox = (List<Map<String, Object>>)
                ((Map<String, Object>) LocalServer.forTests().data("profile")).get("sms_outbox");
        Map<String, Object> last = outbox.get(outbox.size() - 1);
        assertEquals(mobile, last.get("mobile"));
        return (String) last.get("code");
    }

    @Test
    public void theCodeSentToTheBoundPhoneOpensTheBindPage() throws Exception {
        initAndLogin();
        Intent intent = Phoenix.navigation(CourierSDK.instance().getApplicationContext(), URLMaps.MOBILE_UNBIND).getIntent();
        final MobileUnBindActivity screen = Robolectric.buildActivity(MobileUnBindActivity.class, intent).setup().get();
        final TextView label2 = (TextView) screen.findViewById(R.id.label2);
        idleUntil(() -> label2.getText().toString().contains("13800000001"));
        String code = lastCodeSentTo("13800000001");
        EditText input = (EditText) screen.findViewById(R.id.code_input);

        // Two digits are refused by the screen itself; the toast is checked right after the click
        // without idling.
        input.setText("12");
        screen.findViewById(R.id.submit).performClick();
        assertEquals(screen.getString(R.string.account_code_incorrect), ShadowToast.getTextOfLatestToast());

        // Picks a six-digit code that is sure to differ from the real one: "111111" when the real
        // code is "000000", otherwise "000000".
        input.setText(code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.submit).performClick();
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // a plain reply that is not data-ok keeps the screen too
        Map<String, Gateway.Fn> methods = gatewayMethods();
        String check = "milavan.member.wireless.courier.checkunbindingmobilecode";
        // put returns the method that was in place, kept in given. The finally block puts it back
        // even when an assertion fails, since the map is the gateway's static METHODS shared by
        // later tests.
        Gateway.Fn given = methods.put(check, c -> Collections.singletonMap("is_success", false));
        try {
            input.setText(code);
            screen.findViewById(R.id.submit).performClick();
            // A reply without an error object but with is_success false shows the same
            // incorrect-code toast as the local check.
            idleUntil(() -> screen.getString(R.string.account_code_incorrect).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(screen.isFinishing());
        } finally {
            methods.put(check, given);
        }

        input.setText(code);
        screen.findViewById(R.id.submit).performClick();
        idleUntil(screen::isFinishing);
        // The bind page must carry mobile_change both in its data string and as a boolean extra.
        Intent bind = shadowOf(screen).getNextStartedActivity();
        assertTrue(bind.getDataString(), bind.getDataString().contains("mobile_change=YES"));
        assertTrue(bind.getBooleanExtra("mobile_change", false));
    }
}
