/*
 * Stand-in for the request-signing library com.ralravel.crypto (native, not available): a small
 * working replacement that computes real signatures. A signature is the lower-case hex
 * HMAC-SHA256, under the app key, of the params sorted by name and joined as "k=v" with "&"
 * (null values as empty text); a JSON body is signed as its text. c() is the public key sent with
 * each request.
 */
package com.ralravel.crypto;

import android.content.Context;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {
    static final String PUBLIC_KEY = "zmp3-tv-public";
    static final byte[] KEY = "zmp3-tv-signing-key".getBytes(StandardCharsets.UTF_8);

    private Crypto() {
    }

    public static void init(Context context) {
    }

    public static String c() {
        return PUBLIC_KEY;
    }

    public static String signParams(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return hmac(text.toString());
    }

    public static String signJson(JSONObject json) {
        return hmac(json.toString());
    }

    public static String sign(JSONObject json) {
        return signJson(json);
    }

    static String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
