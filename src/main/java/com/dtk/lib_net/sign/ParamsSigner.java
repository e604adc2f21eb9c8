/*
 * Prepares every API query for sending. signParams copies the caller's map, adds a timestamp in
 * seconds and, when logged in, the token, and only then signs, so both are covered by the
 * signature.
 */
package com.dtk.lib_net.sign;

import android.content.Context;

import com.lanverix.shoppingguide.util.base.LoginChecker;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** Signs API request parameters; the server recomputes {@link #sign(Map)} to check them. */
public class ParamsSigner {
    private static final String APP_SECRET = "shopping-guide-app-secret";

    public static Map<String, String> signParams(Map<String, String> params, Context context) {
        // Working on a copy leaves the caller's map unchanged.
        Map<String, String> signed = new HashMap<>(params);
        signed.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        String token = LoginChecker.getToken(context);
        if (token != null && !token.isEmpty()) {
            signed.put("token", token);
        }
        signed.put("sign", sign(signed));
        return signed;
    }

    /** MD5 hex of the key-sorted "k=v&k=v" of every parameter but "sign", followed by the app secret. */
    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap gives a fixed key order, so client and server join the same string: {b=2, a=1}
        // joins as "a=1&b=2", followed by the secret.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(e.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append(APP_SECRET);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            // %032x restores the leading zeros that BigInteger drops, so the hex is always 32
            // characters long.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
