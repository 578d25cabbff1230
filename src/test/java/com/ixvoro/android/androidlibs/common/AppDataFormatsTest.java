/*
 * Three tests over the helper libraries: JSON replies read into the app beans and passed through a
 * Parcel, the second JsonUtil writing form values and reading back what the first one wrote, and
 * encryption plus hashing of saved credentials.
 */
package com.ixvoro.android.androidlibs.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixvoro.android.androidlibs.common.json.JsonUtil;
import com.ixvoro.android.androidlibs.common.security.SecurityUtil;
import com.ixvoro.android.bexrunnerguoguo.bean.UserInfo;
import com.ixvoro.android.bexrunnerguoguo.bean.UserValidationResult;
import com.ixvoro.android.bexrunnerguoguo.http.ErrorResponse;
import com.ixvoro.android.bexrunnerguoguo.util.Md5Util;
import com.ixvoro.android.libs.encrypt.EncryptUtil;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The helper libraries on the app's own data: replies, form values, saved credentials. */
@RunWith(RobolectricTestRunner.class)
public class AppDataFormatsTest {

    @Test
    public void readsTheServerRepliesIntoTheAppBeans() {
        // The keys differ in case from the bean fields, and the extra unknown key must be ignored
        // instead of failing the read.
        UserValidationResult user = JsonUtil.fromJson("{\"token\":\"t1\",\"usercode\":\"10086\",\"issuccess\":true,"
                + "\"NeedTwoValidation\":true,\"sitecity\":\"杭州市\",\"unknown\":1}", UserValidationResult.class);
        assertEquals("t1", user.Token);
        assertEquals("10086", user.UserCode);
        assertTrue(user.IsSuccess && user.NeedTwoValidation);
        assertEquals("杭州市", user.siteCity);
        assertEquals(3, JsonUtil.fromJson("{\"errorcode\":3,\"message\":\"Token失效请重新获取\"}", ErrorResponse.class).ErrorCode);
        // An anonymous TypeReference supplies the generic type; the ISO text must parse to the
        // asserted epoch milliseconds.
        DateTime time = JsonUtil.fromJson("\"2026-12-17T08:30:00.000Z\"", new TypeReference<DateTime>() {
        });
        assertEquals(1797496200000L, time.getMillis());
        // A non-JSON body such as an HTML error page yields null rather than an exception.
        assertNull(JsonUtil.fromJson("<html>502</html>", ErrorResponse.class));
        // a reply without a balance still passes in an intent
        Parcel parcel = Parcel.obtain();
        JsonUtil.fromJson("{\"userid\":\"u1\",\"reward\":2.5}", UserInfo.class).writeToParcel(parcel, 0);
        // The parcel must be rewound to position zero before it can be read back.
        parcel.setDataPosition(0);
        UserInfo info = UserInfo.CREATOR.createFromParcel(parcel);
        // The absent balance comes back null after the round trip, and the reward keeps 2.5.
        assertNull(info.Balance);
        assertEquals(2.5, info.Reward, 0);
    }

    @Test
    public void formValuesAreJsonAndTheSavedUserRoundTrips() {
        // The util JsonUtil writes a plain String as a quoted JSON string.
        assertEquals("\"10086\"", com.ixvoro.android.androidlibs.common.util.JsonUtil.toJson("10086"));
        UserValidationResult user = new UserValidationResult();
        user.UserCode = "10086";
        user.IsSuccess = true;
        // One library writes and the other reads, so the two must agree on field names.
        UserValidationResult back = com.ixvoro.android.androidlibs.common.util.JsonUtil.fromJson(
                JsonUtil.toJson(user), UserValidationResult.class);
        assertEquals("10086", back.UserCode);
        assertTrue(back.IsSuccess);
    }

    @Test
    public void savedCredentialsAreEncryptedAndTheAutoLoginHashIsTheManualOne() throws Exception {
        String saved = EncryptUtil.encrypt("密码 123".getBytes("UTF-8"), "YOUR_ENCRYPT_KEY");
        // The ciphertext must not show the plaintext digits, and decrypting with the same key must
        // return the exact text.
        assertFalse(saved.contains("123"));
        assertEquals("密码 123", EncryptUtil.decrypt(saved, "YOUR_ENCRYPT_KEY"));
        assertNotEquals(saved, EncryptUtil.encrypt("密码 124".getBytes("UTF-8"), "YOUR_ENCRYPT_KEY"));
        // SecurityUtil.encode and Md5Util.md5 must agree, and both are pinned to one fixed hex
        // digest.
        assertEquals(Md5Util.md5("123456"), SecurityUtil.encode("123456"));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", SecurityUtil.encode("123456"));
    }
}
