/*
 * Client builder registered for the internal sign-in API. It casts the options to
 * SignInInternalOptions, reads SignInClientImpl.M, and then throws NullPointerException instead of
 * returning a client.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

public final class SignInInternalClientBuilder extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object o, GoogleApiClient.ConnectionCallbacks connectedCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // Options of another type fail with ClassCastException here, before the throw below.
        SignInInternalOptions options = (SignInInternalOptions) o;
        int i = SignInClientImpl.M;
        throw null;
    }
}
