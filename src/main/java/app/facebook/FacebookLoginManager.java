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

import auth.AuthRequest;
import auth.AuthResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import facebooksdk.CallbackManager;
import facebooksdk.FacebookCallback;
import facebooksdk.FacebookException;
import facebooksdk.FacebookSdk;
import facebooksdk.GraphResponse;

import r.o_2;

/**
 * Lazily built singleton without synchronization, so getInstance must be called from one thread.
 */
public class FacebookLoginManager {
    public static final String logTag = "e";
    public static FacebookLoginManager instance;
    public final CallbackManager callbackManager;
    public final o_2 loginManager;
    public final List<String> permissions;
    public OauthCredentials lastCredentials;
    public String lastEmail;

    public FacebookLoginManager() {
        callbackManager = CallbackManager.Factory.a();
        // Only the email permission is requested, and the same list goes into every credential
        // built.
        permissions = Arrays.asList("email");
        loginManager = o_2.c(FacebookSdk.l());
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
        // With a current token, the email is fetched directly; a failed fetch falls back to the
        // full login UI.
        if (AccessToken.d() != null) {
            GraphRequest requester = GraphRequest.C(AccessToken.d(), (jsonObject, graphResponse) ->
                    handleEmailResponse(listener, jsonObject, graphResponse));
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email");
            requester.I(parameters);
            new StringBuilder().append("version = ").append(requester.z());
            new StringBuilder().append("performLogin request = ").append(requester.toString());
            requester.l();
        } else {
            startLogin(listener);
        }
    }

    public final void startLogin(AuthResultListener listener) {
        LoginManager.i().q(callbackManager, new FacebookCallback<LoginResult>() {
            private void onEmailResponse(AuthResultListener listener, LoginResult loginResult,
                                                JSONObject object, GraphResponse response) {
                new StringBuilder().append("Get email response: ").append(response);
                // Because of precedence, this reads (success) || listener == null. With a null
                // listener, credentials are built even from a failed response, which throws if
                // response or its JSON is null.
                if (response != null && response.c() != null && response.b() == null || listener == null) {
                    buildCredentials(loginResult.a(), response);

                    if (listener != null) {
                        listener.onSuccess(lastCredentials, lastEmail);
                    }
                    return;
                }

                // Otherwise this reports cancelled only when the error code is 4201, and an error
                // with any other code reports a failure.
                listener.setCancelled(response.b().b() == 4201);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest requester = GraphRequest.C(loginResult.a(),
                        (jsonObject, graphResponse) -> onEmailResponse(listener, loginResult, jsonObject, graphResponse));
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                requester.I(parameters);
                new StringBuilder().append("version = ").append(requester.z());
                new StringBuilder().append("performLogin request = ").append(requester.toString());
                requester.l();
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.setCancelled(true);
                }
            }

            @Override
            public void onError(FacebookException error) {
                new StringBuilder().append("performLogin onError ").append(error);
                if (listener != null) {
                    listener.setCancelled(false);
                }
            }
        });

        // The callback must be registered before the helper activity starts, so its result has
        // somewhere to go. NEW_TASK is needed because the context is not an activity.
        Intent intent = new Intent(FacebookSdk.l(), FacebookHelperActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FacebookSdk.l().startActivity(intent);
    }

    private void handleEmailResponse(AuthResultListener listener, JSONObject jsonObject, GraphResponse response) {
        new StringBuilder().append("Get email response: ").append(response);
        if (response != null && response.c() != null && response.b() == null) {
            buildCredentials(AccessToken.d(), response);

            if (listener != null) {
                listener.onSuccess(lastCredentials, lastEmail);
            }
        } else {
            startLogin(listener);
        }
    }

    public final OauthCredentials buildCredentials(AccessToken accessToken, GraphResponse response) {
        // The expiry is converted from milliseconds to epoch seconds, so 1700000000123 ms becomes
        // "1700000000".
        final long expiresTime = accessToken.h().getTime() / 1000;
        final String expiresToken = accessToken.m();

        OauthCredentials oauthcredentials = OauthCredentials.newBuilder()
                .setAccessToken(expiresToken)
                .setExpirationDate(String.valueOf(expiresTime))
                .setPermissions(permissions)
                .build();

        new StringBuilder().append("oauthcredentials = ").append(oauthcredentials.toJSON().toString());

        String email;
        try {
            // A missing email field gives null instead of failing the login.
            email = response.c().getString("email");
        } catch (JSONException e) {
            e.printStackTrace();
            email = null;
        }

        // Overwrites the cached email and credentials that onSuccess passes on.
        setLastEmail(email);
        setLastCredentials(oauthcredentials);

        return oauthcredentials;
    }

    public void logout(AuthRequest listener) {
        new StringBuilder().append("logout ").append(AccessToken.d());
        LoginManager.i().m();
        // The callback runs synchronously after the SDK logout, and a null listener throws.
        listener.onLogout();
    }

    public final void setLastEmail(@Nullable String lastEmail) {
        this.lastEmail = lastEmail;
    }

    public void setLastCredentials(OauthCredentials lastCredentials) {
        this.lastCredentials = lastCredentials;
    }
}
