/*
 * Contract for sign-in, registration, temporary-login migration, two-factor checks, password
 * recovery, logout and token refresh. Most operations come as a blocking method that throws
 * KSException and an Async twin that returns a Future and takes a nullable callback.
 * KSTFAException subclasses KSException, so callers must catch it first. TFA codes and auth types
 * are plain ints, checked only by lint through the source-retained IntDef annotations.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSTFAException;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSRegistrationStatus;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.KSAuthDataSource;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.KSSocialAuthDelegate;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.concurrent.Future;

import org.json.JSONObject;

public interface KSAuthorizer {
    /**
     * Values 4 to 9 are not in the TFAType set, so lint flags them wherever the annotation is
     * applied; the recovery code 10 stands apart from 1 to 3.
     */
    int TFA_TYPE_FIDO2 = 1;
    int TFA_TYPE_GAUTH = 2;
    int TFA_TYPE_DORDEZO = 3;
    int TFA_TYPE_RECOVERY = 10;

    /**
     * SOURCE retention means the constraint exists only for lint at compile time. At runtime a
     * tfaType is an ordinary int, and nothing here rejects an unlisted value.
     */
    @IntDef({
            TFA_TYPE_RECOVERY, TFA_TYPE_DORDEZO, TFA_TYPE_GAUTH, TFA_TYPE_FIDO2
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface TFAType {
    }

    // TFA

    ArrayList<Integer> getSupportedTfaMethods();
    /**
     * The annotation is written with its full name. Only this parameter carries it; the TFA ints
     * and Integers of authorizeWithTFA, authorizeTFAAsync and loginSocial do not, so lint checks
     * only this argument.
     */
    boolean isTfaTypeSupported(@com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services.KSAuthorizer.TFAType int tfaType);

    boolean sendOneTimePassword(@NonNull String login) throws KSException;
    boolean sendOneTimePAss(@NonNull String login) throws KSException;
    KSAccountUserInfo loginFast(@NonNull String login, @NonNull String password) throws KSException;
    KSAccountUserInfo loginSocial(KSSocialAuthDelegate ksSocialAuthDelegate) throws KSException, KSTFAException;
    /**
     * tfaType is a nullable boxed Integer, so it may be omitted here, unlike the primitive int in
     * authorizeWithTFA.
     */
    KSAccountUserInfo loginSocial(@NonNull KSSocialAuthDelegate ksSocialAuthDelegate, @Nullable Integer tfaType, @Nullable String tfaCode) throws KSException, KSTFAException;
    boolean recoverPassword(@NonNull String login) throws KSException;
    boolean fastRegistration(@NonNull String login, boolean sendVerifyEmail) throws KSException;
    boolean registerFast(@NonNull String login, @Nullable String promoCode, boolean sendVerification) throws KSException;
    boolean requestKSTFATokenEmail(@NonNull String userLogin) throws KSException;
    boolean resendConfirmationEmailForLogin(@NonNull String userLogin) throws KSException;
    KSRegistrationStatus userRegistrationStatus(@NonNull String userLogin) throws KSException;

    /**
     * Each Async form returns a Future of the same result type as its blocking counterpart. The
     * callback is optional, so callers may rely on the Future alone.
     */
    Future<Boolean> recoverPasswordAsync(@NonNull String login, @Nullable VPNUCallback<Boolean> completion);
    Future<Boolean> requestKSTFATokenEmailAsync(@NonNull String userLogin, @Nullable VPNUCallback<Boolean> completion);
    Future<Boolean> resendConfirmationEmailForLoginAsync(@NonNull String userLogin, @Nullable VPNUCallback<Boolean> completion);
    KSAccountUserInfo registerSocial(@NonNull KSSocialAuthDelegate ksSocialAuthDelegate, @Nullable String promoCode, boolean sendVerification, @Nullable final String refDomain) throws KSException, KSTFAException;

    Future<KSAccountUserInfo> registerSocialAsync(KSSocialAuthDelegate ksSocialAuthDelegate, @Nullable String promoCode, boolean sendVerification, @Nullable final String refDomain, @Nullable VPNUCallback<KSAccountUserInfo> completion);

    /**
     * Deprecated; authorizeAsync takes the same login, password and callback.
     */
    @Deprecated
    Future<KSAccountUserInfo> authorizeFullAsync(@NonNull final String userLogin, @NonNull final String userPassword, @Nullable VPNUCallback<KSAccountUserInfo> completion);
    Future<KSAccountUserInfo> authorizeAsync(@NonNull String userLogin, @NonNull String userPassword, @Nullable VPNUCallback<KSAccountUserInfo> completion);
    Future<KSAccountUserInfo> authorizeXauthAsync(
            @NonNull String xauthToken,
            @Nullable VPNUCallback<KSAccountUserInfo> completion
    );
    Future<KSAccountUserInfo> authorizeWithTemporaryLoginAsync(@NonNull String tempLoginValue, @Nullable VPNUCallback<KSAccountUserInfo> completion);
    Future<KSAccountUserInfo> loginSocialAsync(@NonNull KSSocialAuthDelegate ksSocialAuthDelegate, @Nullable VPNUCallback<KSAccountUserInfo> completion);
    Future<KSAccountUserInfo> loginSocialAsync(@NonNull KSSocialAuthDelegate ksSocialAuthDelegate, @Nullable Integer tfaType, @Nullable String tfaCode, @Nullable VPNUCallback<KSAccountUserInfo> completion);
    Future<KSAccountUserInfo> migrateFromTemporaryLoginAsync(@NonNull String newLogin, @NonNull String newPassword, @NonNull String temporaryLogin, boolean applyPrepaidService, @Nullable VPNUCallback<KSAccountUserInfo> completion);
    /**
     * authType is an unannotated int here, so lint does not restrict it to the TFAType codes.
     */
    Future<KSAccountUserInfo> authorizeTFAAsync(@NonNull String userLogin, @NonNull String userPassword, int authType, @NonNull String authValue, @Nullable VPNUCallback<KSAccountUserInfo> completion);
    Future<KSAccountUserInfo> registerWithTemporaryLoginAsync(@NonNull String newPassword, @Nullable String promoCode, @Nullable final VPNUCallback<KSAccountUserInfo> callback);
    Future<KSAccountUserInfo> registerAsync(@NonNull String login,@NonNull  String password, boolean subscribe, @Nullable VPNUCallback<KSAccountUserInfo> completion);
    Future<KSAccountUserInfo> registerAsync(@NonNull String login,@NonNull  String password, boolean subscribe, @Nullable final String promoCode, @Nullable VPNUCallback<KSAccountUserInfo> completion);

    /**
     * The deprecated blocking counterpart of authorizeFullAsync; authorizeWithLogin takes the same
     * login and password.
     */
    @Deprecated
    KSAccountUserInfo authorizeWithLoginFull(@NonNull String login, @NonNull String password) throws KSException;
    /**
     * Declares KSTFAException, so a second-factor requirement can surface here. authorizeWithTFA
     * takes the same credentials plus a TFA type and value.
     */
    KSAccountUserInfo authorizeWithLogin(@NonNull String userLogin,@NonNull  String userPassword) throws KSException, KSTFAException;
    KSAccountUserInfo authorizeWithTemporaryLogin(@NonNull String tempLoginValue) throws KSException;
    KSAccountUserInfo authorizeXauth(@NonNull String xauthToken) throws KSException;
    KSAccountUserInfo authorizeWithTFA(@NonNull String userLogin,@NonNull  String userPassword, int tfaAuthType,@NonNull  String tfaAuthValue) throws KSException, KSTFAException;
    KSAccountUserInfo migrateFromTemporaryLogin(@NonNull String login, @NonNull String password, @NonNull String temporaryLogin, boolean applyPrepaidService) throws KSException;
    KSAccountUserInfo migrateFromTemporaryLoginSocial(@NonNull String temporaryLogin, @NonNull KSSocialAuthDelegate ksSocialAuthDelegate, @Nullable String promoCode, boolean applyPrepaidService) throws KSException;
    KSAccountUserInfo registerWithTemporaryLogin(@NonNull String password, @Nullable String promoCode) throws KSException;
    KSAccountUserInfo registerWithLogin(@NonNull String login, @NonNull String password, boolean subscribe) throws KSException;
    KSAccountUserInfo registerWithLogin(@NonNull String login, @NonNull String password, boolean subscribe, @Nullable String promoCode) throws KSException;

    boolean logOut() throws KSException;
    Future<Boolean> logOutAsync(@Nullable VPNUCallback<Boolean> completion);
    boolean isAuthorized();

    /**
     * The no-argument form is the one KSFacade.refreshToken wraps, turning any thrown error into
     * false; the overload takes an explicit KSAuthDataSource.
     */
    void refreshToken() throws KSException;
    void refreshToken(KSAuthDataSource ksAuthDataSource) throws KSException;
    KSAccountUserInfo fastLogin(@NonNull String userLogin,@NonNull  String userPassword) throws KSException;
    /**
     * These return only a success flag, while migrateFromTemporaryLogin returns the account user
     * info; the promocode is optional in the second overload.
     */
    boolean fastMigration(@NonNull String login,@NonNull  String password, boolean applyPrepaidService) throws KSException;
    boolean fastMigration(@NonNull String login,@NonNull  String password,@Nullable  String promocode, boolean applyPrepaidService) throws KSException;
    /**
     * Takes a raw JSON object rather than typed fields, so this signature does not fix the
     * object's shape.
     */
    KSAccountUserInfo authorizeWithTemporaryLoginByPurchase(@NonNull JSONObject jsonObject) throws KSException;
    Future<KSAccountUserInfo> authorizeWithTemporaryLoginByPurchaseAsync(@NonNull JSONObject jsonObject, @Nullable VPNUCallback<KSAccountUserInfo> completion);
    /**
     * AuthType has SOURCE retention like TFAType. Its constants 0 to 3 are declared below the
     * annotation, which Java permits because interface constants are compile-time constants.
     */
    @IntDef({
            AUTH_TYPE_FB, AUTH_TYPE_GOOGLE, AUTH_TYPE_KSID, AUTH_TYPE_APPLE
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface AuthType {
    }

    int AUTH_TYPE_KSID = 0;
    int AUTH_TYPE_FB = 1;
    int AUTH_TYPE_GOOGLE = 2;
    int AUTH_TYPE_APPLE = 3;

}
