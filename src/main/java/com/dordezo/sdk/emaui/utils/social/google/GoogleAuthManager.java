/*
 * Process-wide holder for Google sign-in that picks a native or a web flow as its provider and
 * routes login and logout to it. Each outcome is reported to the per-request listener and to a
 * single shared state listener. initialize must run first. Until it does, login requests start
 * nothing and logout completes at once through the request's own callback.
 */
package com.dordezo.sdk.emaui.utils.social.google;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.OauthCredentials;

import app.google.AuthFlow;
import app.google.AuthListener;
import app.google.GoogleAuthHelper;
import app.google.GoogleWebAuthHelper;

import app.auth.AuthRequest;
import app.auth.AuthResultListener;

public class GoogleAuthManager {
    public static final String TAG = "a";

    public static GoogleAuthManager instance;

    public GoogleWebAuthHelper webAuth;
    public AuthFlow provider;
    public Context context;

    public StateListener listener;

    /**
     * Lazily creates the single instance on the first call and returns that same instance
     * afterwards.
     */
    public static GoogleAuthManager getInstance() {
        if (GoogleAuthManager.instance == null) {
            GoogleAuthManager.instance = new GoogleAuthManager();
        }
        return GoogleAuthManager.instance;
    }

    /**
     * Keeps the application context rather than the one passed in. The native helper becomes the
     * provider when it is given, while webAuth always holds the web helper.
     */
    public void initialize(@NonNull Context context, @NonNull GoogleWebAuthHelper webAuth, @Nullable GoogleAuthHelper nativeAuth) {
        this.context = context.getApplicationContext();
        this.webAuth = webAuth;

        if (nativeAuth == null) {
            this.provider = webAuth;
        } else {
            this.provider = nativeAuth;
        }
    }

    public void logout(AuthRequest request) {
        if (this.provider != null) {
            this.provider.logout(request);
        } else {
            // No Google helper in this process: nothing to sign out of, and the caller waits for this.
            request.onLogout();
        }
    }

    public final void notifyStateChanged(boolean signedIn) {
        if (this.listener != null) this.listener.onStateChanged(signedIn);
    }

    /**
     * Wraps the caller's listener so the shared state listener is notified after the caller on
     * both success and failure. If no provider is set, no login starts and neither listener fires.
     */
    public void requestAuth(AuthResultListener resultListener) {
        AuthListener listener = new AuthListener() {
            @Override
            public void onSuccess(OauthCredentials oauthCredentials, String email) {
                if (resultListener != null) resultListener.onSuccess(oauthCredentials, email);
                GoogleAuthManager.this.notifyStateChanged(true);
            }

            @Override
            public void onFailed(boolean userCancelled) {
                if (resultListener != null) resultListener.onFailed(userCancelled);
                GoogleAuthManager.this.notifyStateChanged(false);
            }
        };

        if (this.provider != null) {
            this.provider.login(listener);
        }
    }

    public AuthFlow getProvider() {
        return this.provider;
    }

    // region ===== Google State Listener =====
    public interface StateListener {
        void onStateChanged(boolean connected);
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }
}
