/*
 * Derives a keyed string from two inputs using the JCA Mac API, with ByteEncoder producing the
 * text form.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils.jni;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import encoding.ByteEncoder;

public class VPNUUtils {
    private static final String LOG_TAG = VPNUUtils.class.getSimpleName();

    // HMAC-SHA1 of seed, keyed with randomKey
    public static String calculateKey(String seed, String randomKey) {
        Mac mac;
        try {
            // Both strings become bytes in the platform default charset. An empty randomKey makes
            // SecretKeySpec throw, which yields an empty string.
            SecretKeySpec signingKey = new SecretKeySpec(randomKey.getBytes(), "HmacSHA1");
            mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return ByteEncoder.encode(mac.doFinal(seed.getBytes()));
    }
}
