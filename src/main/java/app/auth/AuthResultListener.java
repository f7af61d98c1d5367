/*
 * Receives a social sign-in's result: credentials with an e-mail that may be null, or a failure
 * carrying only whether the user cancelled.
 */
package app.auth;

import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.OauthCredentials;

/**
 * Outcome of one social sign-in attempt (Google or Facebook): the credentials and e-mail the network
 * handed back, or a failure, with isCanceled true when the user cancelled it.
 */
public interface AuthResultListener {
    void onSuccess(OauthCredentials credentials, @Nullable String email);

    void onFailed(boolean isCanceled);
}
