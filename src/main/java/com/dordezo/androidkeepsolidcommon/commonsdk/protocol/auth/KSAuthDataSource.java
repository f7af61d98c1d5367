/*
 * Holds the signed-in session and a single cached current instance of it. saveInstance sets the
 * cache and writes login, tokens and guest flag as one JSON preference. getInstance returns the
 * cache or rebuilds it from that preference after a restart, and removeInstance clears both. The
 * request builder and social delegate are never saved, so a restored session has neither until
 * they are set again.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth;

import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.KSSocialAuthDelegate;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in session: login, access and refresh tokens, guest flag. One instance is current
 * (getInstance); saveInstance keeps it in the SDK preferences so it outlives the process.
 */
public class KSAuthDataSource {

    private static final String PREF_AUTH_DATA = "KS_AUTH_DATA";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_GUEST = "is_guest";

    /**
     * Cached current session; every static accessor synchronizes on the class.
     */
    private static KSAuthDataSource instance;

    /**
     * Needed by buildUpdateSessionRequest; the JSON constructor leaves it null, so
     * setRequestBuilder must run first on a restored session.
     */
    private KSRequestBuilder requestBuilder;
    private String login;
    private String accessToken;
    private String refreshToken;
    private boolean guest;
    @Nullable
    private KSSocialAuthDelegate authDelegate;

    /**
     * A fresh session with only a login; tokens stay null and guest false until set.
     */
    public KSAuthDataSource(KSRequestBuilder requestBuilder, String login) {
        this.requestBuilder = requestBuilder;
        this.login = login;
    }

    public KSAuthDataSource(JSONObject json) throws JSONException {
        // The login is required: a missing key throws, and getInstance then returns null.
        login = json.getString(KEY_LOGIN);
        // A key that is absent or JSON null both give a null token.
        refreshToken = json.has(KEY_REFRESH_TOKEN) && !json.isNull(KEY_REFRESH_TOKEN) ? json.getString(KEY_REFRESH_TOKEN) : null;
        accessToken = json.has(KEY_ACCESS_TOKEN) && !json.isNull(KEY_ACCESS_TOKEN) ? json.getString(KEY_ACCESS_TOKEN) : null;
        guest = json.optBoolean(KEY_GUEST, false);
    }

    /** The current session: the one saved last, read back from the preferences after a restart; null when signed out. */
    @Nullable
    public static synchronized KSAuthDataSource getInstance() {
        // While nothing is cached, each call reads the preference again.
        if (instance == null) {
            JSONObject saved = KSPreferencesManager.getInstance().getJSONPreference(PREF_AUTH_DATA);
            if (saved != null) {
                try {
                    instance = new KSAuthDataSource(saved);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }

    public static synchronized void saveInstance(KSAuthDataSource dataSource) {
        // The cache is set before writing, so getInstance returns this object even if the write
        // fails.
        instance = dataSource;
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_LOGIN, dataSource.login);
            // org.json drops a key whose value is null, so null tokens come back as null through
            // the JSON constructor.
            json.put(KEY_ACCESS_TOKEN, dataSource.accessToken);
            json.put(KEY_REFRESH_TOKEN, dataSource.refreshToken);
            json.put(KEY_GUEST, dataSource.guest);
            KSPreferencesManager.getInstance().saveJSONPreference(PREF_AUTH_DATA, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void removeInstance() {
        // With both the cache and the preference cleared, getInstance returns null.
        instance = null;
        KSPreferencesManager.getInstance().clearPreference(PREF_AUTH_DATA);
    }

    /** "refresh_token_login": trades the refresh token for a new pair; sent without the (expired) access token. */
    public KSRequest buildUpdateSessionRequest() {
        KSRequest request = requestBuilder.buildAuthRequest("refresh_token_login");
        // The refresh uses the login and refresh token held in memory.
        request.putParameterObject(KEY_LOGIN, login);
        request.putParameterObject(KEY_REFRESH_TOKEN, refreshToken);
        request.setUseAccessToken(false);
        return request;
    }

    public void setRequestBuilder(KSRequestBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Setters change only this object; the change reaches the preference only through another
     * saveInstance call.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    @Nullable
    public KSSocialAuthDelegate getAuthDelegate() {
        return authDelegate;
    }

    public void setAuthDelegate(@Nullable KSSocialAuthDelegate authDelegate) {
        this.authDelegate = authDelegate;
    }
}
