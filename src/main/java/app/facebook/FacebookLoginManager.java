/*
 * Obtains Facebook OAuth credentials plus the user's email, through one shared instance from
 * getInstance. performLogin first tries the current access token with a Graph "me" request. If
 * there is no token, or that request fails, startLogin registers a login callback and opens
 * FacebookHelperActivity to sign in interactively. Each successful Graph response goes through
 * buildCredentials, which stores lastCredentials and lastEmail before the listener's onSuccess
 * receives them. Failures and cancels reach the listener only through onFailed with a boolean
 * flag.
 */
package app.facebook;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.OauthCredentials;
import com.dordezo.sdk.emaui.utils.social.fb.FacebookHelperActivity;

import java.util.Arrays;
import java.util.List;

import app.auth.AuthRequest;
import app.auth.AuthResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphResponse;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class FacebookLoginManager {
    public static final String logTag = "e";
    public static FacebookLoginManager instance;
    /**
     * The login callback is registered on this manager, so it runs once the login activity result
     * is handed to the manager's onActivityResult; getCallbackManager exposes it for that.
     */
    public final CallbackManager callbackManager;
    public final LocalBroadcastManager loginManager;
    /**
     * Single read permission, "email", attached to the OauthCredentials that buildCredentials
     * produces.
     */
    public final List<String> permissions;
    /**
     * Both last* fields are overwritten by each buildCredentials call and read straight after by
     * the success path.
     */
    public OauthCredentials lastCredentials;
    public String lastEmail;

    public FacebookLoginManager() {
        callbackManager = CallbackManager.Factory.create();
        permissions = Arrays.asList("email");
        // FacebookSdk must already be initialized when the first instance is built, since its
        // application context is read here.
        loginManager = LocalBroadcastManager.getInstance(FacebookSdk.getApplicationContext());
    }

    public static FacebookLoginManager getInstance() {
        if (instance == null) {
            instance = new FacebookLoginManager();
        }
        return instance;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void performLogin(AuthResultListener listener) {
        if (AccessToken.getCurrentAccessToken() != null) {
            GraphRequest requester = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), (jsonObject, graphResponse) ->
                    handleEmailResponse(listener, jsonObject, graphResponse));
            Bundle parameters = new Bundle();
            // The email field is the one buildCredentials reads; without it lastEmail ends up
            // null.
            parameters.putString("fields", "id,name,email");
            requester.setParameters(parameters);
            new StringBuilder().append("version = ").append(requester.getVersion());
            new StringBuilder().append("performLogin request = ").append(requester.toString());
            // Returns at once; the listener is answered later from handleEmailResponse.
            requester.executeAsync();
        } else {
            startLogin(listener);
        }
    }

    public final void startLogin(AuthResultListener listener) {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            // Uses the same success test as handleEmailResponse, but credentials use the token
            // from this login result, and a failed response is reported through onFailed instead
            // of starting another login.
            private void onEmailResponse(AuthResultListener listener, LoginResult loginResult,
                                                JSONObject object, GraphResponse response) {
                new StringBuilder().append("Get email response: ").append(response);
                // Credentials are built only from a successful response, whether or not a
                // listener is set.
                if (response != null && response.getJSONObject() != null && response.getError() == null) {
                    buildCredentials(loginResult.getAccessToken(), response);

                    if (listener != null) {
                        listener.onSuccess(lastCredentials, lastEmail);
                    }
                    return;
                }

                if (listener != null) {
                    // A Graph error code of 4201 is passed as true, the same flag onCancel sends;
                    // any other code is passed as false.
                    listener.onFailed(response.getError().getErrorCode() == 4201);
                }
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest requester = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        (jsonObject, graphResponse) -> onEmailResponse(listener, loginResult, jsonObject, graphResponse));
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                requester.setParameters(parameters);
                new StringBuilder().append("version = ").append(requester.getVersion());
                new StringBuilder().append("performLogin request = ").append(requester.toString());
                requester.executeAsync();
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onFailed(true);
                }
            }

            @Override
            public void onError(FacebookException error) {
                new StringBuilder().append("performLogin onError ").append(error);
                if (listener != null) {
                    listener.onFailed(false);
                }
            }
        });

        // The callback above is registered before the activity starts, so a result cannot arrive
        // with no callback in place; FLAG_ACTIVITY_NEW_TASK is required because the start comes
        // from the application context, not an Activity.
        Intent intent = new Intent(FacebookSdk.getApplicationContext(), FacebookHelperActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FacebookSdk.getApplicationContext().startActivity(intent);
    }

    /**
     * On failure this falls back to startLogin, so a token the Graph request rejects leads to
     * interactive login rather than an error for the listener.
     */
    private void handleEmailResponse(AuthResultListener listener, JSONObject jsonObject, GraphResponse response) {
        new StringBuilder().append("Get email response: ").append(response);
        if (response != null && response.getJSONObject() != null && response.getError() == null) {
            buildCredentials(AccessToken.getCurrentAccessToken(), response);

            if (listener != null) {
                listener.onSuccess(lastCredentials, lastEmail);
            }
        } else {
            startLogin(listener);
        }
    }

    public final OauthCredentials buildCredentials(AccessToken accessToken, GraphResponse response) {
        // Expiry is converted from milliseconds to whole seconds by integer division, so 5,000,999
        // ms becomes 5000.
        final long expiresTime = accessToken.getExpires().getTime() / 1000;
        final String expiresToken = accessToken.getToken();

        OauthCredentials oauthcredentials = OauthCredentials.newBuilder()
                .setAccessToken(expiresToken)
                .setExpirationDate(String.valueOf(expiresTime))
                .setPermissions(permissions)
                .build();

        new StringBuilder().append("oauthcredentials = ").append(oauthcredentials.toJSON().toString());

        String email;
        try {
            // getString throws JSONException when the key is missing, which leaves the email null
            // while the credentials are still stored and returned.
            email = response.getJSONObject().getString("email");
        } catch (JSONException e) {
            e.printStackTrace();
            email = null;
        }

        setLastEmail(email);
        setLastCredentials(oauthcredentials);

        return oauthcredentials;
    }

    public void logout(AuthRequest listener) {
        new StringBuilder().append("logout ").append(AccessToken.getCurrentAccessToken());
        // The listener is called synchronously right after logOut returns, without waiting for any
        // SDK callback.
        LoginManager.getInstance().logOut();
        listener.onLogout();
    }

    public final void setLastEmail(@Nullable String lastEmail) {
        this.lastEmail = lastEmail;
    }

    public void setLastCredentials(OauthCredentials lastCredentials) {
        this.lastCredentials = lastCredentials;
    }
}
