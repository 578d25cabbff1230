package com.milavan.sdk.common.security;

import android.content.Context;

import com.milavan.sdk.common.util.TopUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TreeMap;

/**
 * The gateway's md5 signature: upper-case hex of md5(secret + k1v1k2v2... + secret) over the
 * parameters in key order, "sign" itself left out; the secret from the black box.
 */
public class BlackBoxSignature implements Signature {
    private final String secret;

    public BlackBoxSignature(Context context, String appKey) {
        secret = BlackBoxes.getSecret(context, appKey);
    }

    @Override
    public String sign(TreeMap<String, String> params) {
        TreeMap<String, String> signed = new TreeMap<>(params);
        signed.remove("sign");
        StringBuffer text = TopUtil.getBeforeSign(signed, new StringBuffer(secret)).append(secret);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return TopUtil.byte2hex(md5.digest(text.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
