/*
 * Builds the sign-in client for SignApis' public sign-in API from the context, looper, settings
 * and callbacks supplied by the framework.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

public final class SignInClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectedCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // Options of any other type fail here with ClassCastException.
        SignInOptions signInOptions = (SignInOptions)options;
        // The client gets a true flag and a bundle derived from clientSettings, and the connection
        // and failure callbacks are passed along unchanged.
        return new SignInClientImpl(context, looper, true, clientSettings, SignInClientImpl.createBundleFromClientSettings(clientSettings), connectedCallbacks, onConnectionFailedListener);
    }
}
