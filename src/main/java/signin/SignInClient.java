/*
 * Sign-in client callbacks for a sign-in result and for sign-out.
 */
package signin;

import com.google.android.gms.common.api.Api;

public interface SignInClient extends Api.Client {

    void onSignInResult(com.google.android.gms.signin.internal.zak result);

    void onSignedOut();

}
