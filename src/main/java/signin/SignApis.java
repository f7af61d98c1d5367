/*
 * Declares the sign-in API handles for Google Play services: two client keys, two client builders,
 * and two Api objects that each pair a builder with its key, plus the profile and email scopes.
 */
package signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.signin.internal.SignInClientImpl;

public final class SignApis {

    /**
     * Each Api gets its own key, so clients built for the two APIs are kept apart.
     */
    public static final Api.ClientKey<SignInClientImpl> signInClientKey = new Api.ClientKey<>();
    public static final Api.ClientKey<SignInClientImpl> internalClientKey = new Api.ClientKey<>();
    /**
     * The builders are declared before the Api fields because static initializers run in textual
     * order; moved below them, the Api constructors would receive null builders.
     */
    public static final Api.AbstractClientBuilder<SignInClientImpl, SignInOptions> signInOptionsBuilder = new SignInClientBuilder();
    public static final Api.AbstractClientBuilder<SignInClientImpl, SignInInternalOptions> internalOptionsBuilder = new SignInInternalClientBuilder();
    public static final Scope profileScope = new Scope("profile");
    public static final Scope emailScope = new Scope("email");
    public static final Api<SignInOptions> signInApi = new Api<>("SignIn.API", signInOptionsBuilder, signInClientKey);
    public static final Api<SignInInternalOptions> internalSignInApi = new Api<>("SignIn.INTERNAL_API", internalOptionsBuilder, internalClientKey);

}
