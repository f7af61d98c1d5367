/*
 * Defines what a request transport offers: sending a KSRequest and returning a KSResponse,
 * cancelling requests, and keeping the authorization state behind them (access token, token
 * refresh, account selection, social sign-in delegate). It also takes the
 * LocalizedResponseProvider and KSRequestBuilder it works with.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.transport;

import android.accounts.AccountsException;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.TokenExpiredException;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.KSAuthDataSource;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.KSSocialAuthDelegate;

public interface KSTransport {

    KSResponse sendRequest(KSRequest request) throws KSException;

    void cancelAllRequests();

    Context getContext();

    /**
     * Builds an exception straight from a numeric error code rather than from a response.
     */
    KSException getLocalizedException(int errorCODE);

    void setLocalizedResponseProvider(LocalizedResponseProvider responseProvider);

    void setRequestBuilder(KSRequestBuilder ksRequestBuilder);

    KSRequestBuilder getRequestBuilder();

    boolean isHasAuthData();

    /**
     * May return null, as the annotation states, so callers check the token before using it.
     */
    @Nullable
    String getAccessToken();

    void clearAuthData();

    void clearConnectionPool();

    void forceRefreshToken() throws KSException, NullPointerException;

    void forceRefreshToken(KSAuthDataSource authRegisterDataSource) throws KSException, NullPointerException;

    void trySetAccountByLogin(@NonNull String svpn_login) throws SecurityException, AccountsException, TokenExpiredException, KSException, NullPointerException;

    void setAuthDelegate(@Nullable KSSocialAuthDelegate delegate);

    @Nullable
    KSSocialAuthDelegate getAuthDelegate();
}
