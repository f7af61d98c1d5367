/*
 * Holds the tokens and extra fields one social login produces and turns them into a JSONObject. An
 * instance is made only through newBuilder(), whose inner Builder writes each setter straight into
 * that one instance; swapSocialData can later overwrite the id and refresh tokens, and toJSON
 * reads whatever is set at call time.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social;

import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFASocialRelatedData;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OauthCredentials {
    private final static String LOG_TAG = OauthCredentials.class.getSimpleName();

    /**
     * Each field may stay null; toJSON leaves out a null field under its key.
     */
    private String accessToken;
    private String idToken;
    private String refreshToken;
    private String expirationDate;
    private String authCode;
    private List<String> permissions = null;
    private Map<String, String> additionalParams;

    private OauthCredentials() {
    }

    public static Builder newBuilder() {
        // The Builder is an inner class, so it is tied to the new instance it writes into.
        return new OauthCredentials().new Builder();
    }

    public class Builder {
        private Builder() {
        }

        /**
         * Returns the same instance the setters filled, not a copy: calling build twice gives one
         * object, and a setter called after build still changes it.
         */
        public OauthCredentials build() {
            return OauthCredentials.this;
        }

        public Builder setAccessToken(String accessToken) {
            OauthCredentials.this.accessToken = accessToken;
            return this;
        }

        public Builder setIdToken(String idToken) {
            OauthCredentials.this.idToken = idToken;
            return this;
        }

        public Builder setRefreshToken(String refreshToken) {
            OauthCredentials.this.refreshToken = refreshToken;
            return this;
        }

        public Builder setExpirationDate(String expirationDate) {
            OauthCredentials.this.expirationDate = expirationDate;
            return this;
        }

        public Builder setAuthCode(String authCode) {
            OauthCredentials.this.authCode = authCode;
            return this;
        }

        public Builder setPermissions(List<String> permissions) {
            OauthCredentials.this.permissions = permissions;
            return this;
        }

        public Builder setAdditionalParams(Map<String, String> additionalParams) {
            OauthCredentials.this.additionalParams = additionalParams;
            return this;
        }
    }

    /**
     * A null argument is ignored, and only non-empty values replace the current ones, since
     * TextUtils.isEmpty counts both null and "" as empty; an empty id token from the argument
     * leaves the stored one in place.
     */
    public void swapSocialData(TFASocialRelatedData socialRelatedData) {
        if (socialRelatedData == null) {
            return;
        }
        if (!TextUtils.isEmpty(socialRelatedData.getIdToken())) {
            idToken = socialRelatedData.getIdToken();
        }
        if (!TextUtils.isEmpty(socialRelatedData.getRefreshToken())) {
            refreshToken = socialRelatedData.getRefreshToken();
        }
    }

    public JSONObject toJSON() {
        JSONObject credJSON = null;

        try {
            credJSON = new JSONObject();
            // Android's JSONObject.put removes the key when the value is null, so "accessToken" is
            // absent when no access token is set.
            credJSON.put("accessToken", this.accessToken);
            if (permissions != null) {
                credJSON.put("permissions", new JSONArray(this.permissions));
            }
            if (idToken != null) {
                credJSON.put("id_token", this.idToken);
            }
            if (expirationDate != null) {
                credJSON.put("expirationDate", this.expirationDate);
            }
            if (refreshToken != null) {
                credJSON.put("refresh_token", this.refreshToken);
            }
            if (authCode != null) {
                credJSON.put("auth_code", this.authCode);
            }
            // Added last, so a key such as "id_token" in additionalParams replaces the value
            // written above.
            if (additionalParams != null) {
                for (String key : additionalParams.keySet()) {
                    credJSON.put(key, additionalParams.get(key));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return credJSON;
    }
}
