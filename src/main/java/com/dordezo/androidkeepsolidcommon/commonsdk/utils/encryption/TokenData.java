/*
 * Splits a JWT on its dots, decodes the second segment with URL-safe Base64 and parses it as JSON.
 * It keeps the payload, the exp claim and the entry_point_type claim. The getters map that type to
 * a number and compare exp with the current time.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils.encryption;

import android.util.Base64;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenData {
    private final static String LOG_TAG = TokenData.class.getSimpleName();

    private static final String ALIAS_AUTH_FB       = "facebook";
    private static final String ALIAS_AUTH_KSID     = "native";
    private static final String ALIAS_AUTH_APPLE    = "apple";
    private static final String ALIAS_AUTH_GOOGLE   = "googleplus";

    private JSONObject dataPayload;
    private long expiredTimeSeconds;
    private String authType;

    public TokenData(@NonNull String JWTBearer) throws IllegalArgumentException, JSONException {
        String[] split_string = JWTBearer.split("\\.");

        // Fewer than three dot-separated segments are rejected before any decoding.
        if (split_string.length < 3) {
            throw  new IllegalArgumentException("JWT token is not valid!");
        }

        byte[] data = Base64.decode(split_string[1], Base64.URL_SAFE);
        String payloadJson = new String(data);

        dataPayload = new JSONObject(payloadJson);
        new StringBuilder().append("payloadJSON: ").append(dataPayload.toString());

        // A missing exp becomes -1, which isTokenExpired treats as never expiring.
        expiredTimeSeconds = dataPayload.optLong("exp", -1);
        authType = dataPayload.optString("entry_point_type", "");
    }

    public int getAuthType() {
        // facebook gives 1, googleplus 2, apple 3; native, an empty or absent type and any other
        // value give 0.
        switch (authType) {
            case ALIAS_AUTH_FB:
                return 1;
            case ALIAS_AUTH_GOOGLE:
                return 2;
            case ALIAS_AUTH_APPLE:
                return 3;
            case ALIAS_AUTH_KSID:
            default:
                return 0;
        }
    }

    public JSONObject getDataPayload() {
        return dataPayload;
    }

    public long getExpiredTimeSeconds() {
        return expiredTimeSeconds;
    }

    public boolean isTokenExpired() {
        if (expiredTimeSeconds < 0) {
            return false;
        }

        // exp is in seconds and the clock is in milliseconds: exp 1700000000 becomes 1700000000000
        // ms, and the token counts as expired from that instant on.
        return System.currentTimeMillis() >= expiredTimeSeconds * 1000;
    }
}
