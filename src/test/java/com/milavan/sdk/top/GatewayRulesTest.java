/*
 * Checks, against the in-process local server, the gateway rules every SDK request relies on. The
 * client signature over a sorted parameter map must equal the server's own Gateway.sign. A reply
 * is read from the key named after the method with dots turned into underscores, and an
 * error_response is thrown as a TopException. ApiHandler then turns that exception's TopError into
 * the text shown to the user. setUp fetches the server before each test, and each test builds its
 * own parameters.
 */
package com.milavan.sdk.top;

import com.alibaba.fastjson.JSONObject;
import com.litesuits.http.LiteHttp;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.security.BlackBoxSignature;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.api.CheckVersionParam;
import com.milavan.sdk.user.api.VersionDataResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.TreeMap;

import localserver.Gateway;
import localserver.LocalServer;
import workflow.WorkException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The gateway rules the SDK's requests rest on: signing, reply unwrapping, error mapping.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayRulesTest {
    private LocalServer server;

    @Before
    public void setUp() {
        server = LocalServer.forTests();
    }

    @Test
    public void requestsAreSignedOverSortedParamsAndATamperedOneIsRefused() throws Exception {
        // A TreeMap iterates in key order, so "b" is put before "a" to show that the signature
        // does not depend on insertion order.
        TreeMap<String, String> params = new TreeMap<>();
        // System parameters go in before signing so they are covered by the signature like any
        // other key.
        HttpEngine.putSystemParams(params, CourierSDK.instance().getAppKey());
        params.put("method", "milavan.yima.configcenter.query");
        params.put("b", "2");
        params.put("a", "1");
        String sign = new BlackBoxSignature(RuntimeEnvironment.getApplication(), CourierSDK.instance().getAppKey()).sign(params);
        // The client's BlackBoxSignature and the server's Gateway.sign must agree on the same map,
        // and the result is 32 upper-case characters.
        assertEquals(Gateway.sign(params), sign);
        assertEquals(32, sign.length());
        assertEquals(sign.toUpperCase(), sign);

        // The sign is added only after it is computed, so it is never part of its own input.
        params.put("sign", sign);
        String url = server.url() + "/router/rest?";
        assertTrue(HttpEngine.unwrap("milavan.yima.configcenter.query", new LiteHttp().perform(false, url, params))
                .getJSONObject("data").containsKey("klitPostmanConfig"));
        // Changing a value after signing leaves the old sign in place, so the server's recomputed
        // signature differs and it answers with code "25".
        params.put("a", "changed");
        try {
            HttpEngine.unwrap("milavan.yima.configcenter.query", new LiteHttp().perform(true, url, params));
            fail("a changed parameter breaks the signature");
        } catch (TopException e) {
            assertEquals("25", e.topError.code);
        }
    }

    @Test
    public void repliesAreUnwrappedFromTheMethodsResponseKey() {
        // unwrap takes the method name and the raw body, and returns the object under
        // milavan_yima_app_version_check_response.
        JSONObject inner = HttpEngine.unwrap("milavan.yima.app.version.check",
                "{\"milavan_yima_app_version_check_response\":{\"is_success\":true,\"data\":{\"need_update\":true}}}");
        assertTrue(inner.getJSONObject("data").getBooleanValue("need_update"));

        // Runs the same call end to end through the local server, once via the param's own connect
        // and once via the SDK's HttpEngine.
        TopDataWrap<VersionDataResponse> wrap = new CheckVersionParam("YOUR_CP_CODE").connect();
        assertTrue(wrap.is_success);
        assertFalse(wrap.request_id.isEmpty());
        assertTrue(CourierSDK.instance().getHttpEngine().connect(new CheckVersionParam("YOUR_CP_CODE")).modelData.data.needUpdate);

        try {
            // An error_response in place of the method key makes unwrap throw, keeping sub_code on
            // topError.
            HttpEngine.unwrap("milavan.yima.app.version.check", "{\"error_response\":{\"code\":\"15\",\"msg\":\"Remote service error\","
                    + "\"sub_code\":\"203\",\"sub_msg\":\"设备已冻结\"}}");
            fail("an error object is thrown");
        } catch (TopException e) {
            assertEquals("203", e.topError.sub_code);
        }
    }

    @Test
    public void errorsMapToTheMessageShownToTheCourier() {
        TopException.TopError withSub = new TopException.TopError();
        withSub.code = "15";
        withSub.msg = "Remote service error";
        withSub.sub_code = "isv.x";
        withSub.sub_msg = "未找到该快递员";
        // When sub_msg is set it wins over msg, also when the TopException is wrapped in a
        // WorkException.
        assertEquals("未找到该快递员", ApiHandler.handleExceptionNoToast(new TopException(withSub)));
        assertEquals("未找到该快递员", ApiHandler.handleExceptionNoToast(new WorkException(new TopException(withSub))));

        TopException.TopError plain = new TopException.TopError();
        plain.code = "25";
        plain.msg = "Invalid signature";
        // Without sub fields the plain msg is returned.
        assertEquals("Invalid signature", ApiHandler.handleExceptionNoToast(new TopException(plain)));

        // An IOException two causes deep is still found and mapped to the generic network message.
        assertEquals("网络异常，请稍后再试",
                ApiHandler.handleExceptionNoToast(new WorkException(new RuntimeException(new IOException("refused")))));
    }
}
