/*
 * Signs users in, registers them and manages their sessions against a remote auth API. It covers
 * password, two-factor, one-time-password, device-based guest, purchase-based, account-based and
 * social logins, as well as guest-to-account migration, password recovery and logout. Each
 * synchronous method builds a named request with requestBuilder, fills in form parameters and
 * sends it through transport. Login-style calls then parse the response body into
 * KSAccountUserInfo and turn a JSONException into a KSException with code 1000. Each ...Async
 * method wraps its synchronous counterpart and hands it, with an optional callback, to a
 * CallbackExecutor built on a single-thread executor. The session itself lives in transport (auth
 * data, the current social delegate and its cached OAuth response), and guest logins come from the
 * device ID or the stored LAST_GUEST_LOGIN_PREF preference.
 */
package app.auth;

import android.accounts.AccountsException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSTFAException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.TokenExpiredException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services.KSAuthorizer;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSRegistrationStatus;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.KSAuthDataSource;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.KSSocialAuthDelegate;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.LogUtils;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.SXDevAppInfoManager;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

import app.request.CallbackExecutor;

/**
 * Keeps no login state in its own fields: isAuthorized, logOut and the social methods all read or
 * change state held by transport. Two instances built on the same transport therefore see the same
 * session and the same auth delegate.
 */
public class AccountAuthorizer implements KSAuthorizer {

    /**
     * One runner is created per instance in the constructor, and every ...Async method submits its
     * work here. The field is public and not final, so it can be replaced; tasks already submitted
     * stay with the runner they were given to.
     */
    public CallbackExecutor taskRunner;
    /**
     * Taken once from the constructor's transport. If the public transport field is later
     * reassigned, requests are still built by the original transport's builder but sent through
     * the new transport.
     */
    public final KSRequestBuilder requestBuilder;
    /**
     * Sends every request and holds the session: the auth data that isAuthorized checks, the
     * current social auth delegate, token refresh and request cancellation.
     */
    public KSTransport transport;

    /**
     * transport must not be null, because getRequestBuilder is called on it immediately.
     */
    public AccountAuthorizer(KSTransport transport) {
        this.transport = transport;
        this.requestBuilder = transport.getRequestBuilder();
        // Each AccountAuthorizer gets its own background thread through this executor, so two
        // instances do not share a queue.
        this.taskRunner = new CallbackExecutor(Executors.newSingleThreadExecutor());
    }

    /**
     * This and the following private ...Task methods each forward to one public synchronous method
     * with the same arguments. The ...Async methods submit them as lambdas, so an exception thrown
     * by the call ends up with the task runner instead of on the caller's thread.
     */
    private KSAccountUserInfo authorizeFullTask(String login, String password) throws Exception {
        return authorizeWithLoginFull(login, password);
    }

    private KSAccountUserInfo registerTemporaryTask(String domain, String affiliateClick) throws Exception {
        return registerWithTemporaryLogin(domain, affiliateClick);
    }

    private Boolean recoverPasswordTask(String login) throws Exception {
        return recoverPassword(login);
    }

    private Boolean requestTfaEmailTask(String username) throws Exception {
        return requestKSTFATokenEmail(username);
    }

    private Boolean resendConfirmationTask(String login) throws Exception {
        return resendConfirmationEmailForLogin(login);
    }

    private KSAccountUserInfo loginSocialTask(KSSocialAuthDelegate delegate) throws Exception {
        return loginSocial(delegate);
    }

    /**
     * tfaTypeId is a boxed Integer so that null can mean "send no two-factor fields", which
     * loginSocial relies on.
     */
    private KSAccountUserInfo loginSocialWithTfaTask(KSSocialAuthDelegate delegate, Integer tfaTypeId, String tfaToken) throws Exception {
        return loginSocial(delegate, tfaTypeId, tfaToken);
    }

    private KSAccountUserInfo registerSocialTask(KSSocialAuthDelegate delegate, String fallbackLogin, boolean receiveMarketing, String affiliateClick) throws Exception {
        return registerSocial(delegate, fallbackLogin, receiveMarketing, affiliateClick);
    }

    private KSAccountUserInfo authorizeTemporaryTask(String domain) throws Exception {
        return authorizeWithTemporaryLogin(domain);
    }

    private KSAccountUserInfo authorizeTask(String login, String password) throws Exception {
        return authorizeWithLogin(login, password);
    }

    private KSAccountUserInfo authorizeTfaTask(String login, String password, int tfaTypeId, String tfaToken) throws Exception {
        return authorizeWithTFA(login, password, tfaTypeId, tfaToken);
    }

    private KSAccountUserInfo migrateTemporaryTask(String domain, String login, String password, boolean receiveMarketing) throws Exception {
        return migrateFromTemporaryLogin(domain, login, password, receiveMarketing);
    }

    private KSAccountUserInfo registerWithLoginTask(String login, String password, boolean receiveMarketing, String affiliateClick) throws Exception {
        return registerWithLogin(login, password, receiveMarketing, affiliateClick);
    }

    private KSAccountUserInfo authorizePurchaseTask(JSONObject purchase) throws Exception {
        return authorizeWithTemporaryLoginByPurchase(purchase);
    }

    private KSAccountUserInfo authorizeXauthTask(String login) throws Exception {
        return authorizeXauth(login);
    }

    @Override
    public Future<KSAccountUserInfo> authorizeAsync(@NonNull String login, @NonNull String password, @Nullable VPNUCallback<KSAccountUserInfo> callback) {
        // Returns the runner's Future right away, while the login itself runs later on the
        // runner's thread. The callback, which may be null, is passed to the runner together with
        // the task.
        return taskRunner.submit(() -> authorizeTask(login, password), callback);
    }

    @Override
    public Future<KSAccountUserInfo> authorizeFullAsync(@NonNull String login, @NonNull String password, @Nullable VPNUCallback<KSAccountUserInfo> callback) {
        return taskRunner.submit(() -> authorizeFullTask(login, password), callback);
    }

    @Override
    public Future<KSAccountUserInfo> authorizeTFAAsync(@NonNull String login, @NonNull String password, int tfaTypeId, @NonNull String tfaToken, @Nullable VPNUCallback<KSAccountUserInfo> callback) {
        return taskRunner.submit(() -> authorizeTfaTask(login, password, tfaTypeId, tfaToken), callback);
    }

    /**
     * Short-form login through the login_v2 method with no two-factor fields. The top-level
     * response object becomes the user info.
     */
    @Override
    public KSAccountUserInfo authorizeWithLogin(@NonNull String login, @NonNull String password) throws KSException, KSTFAException {
        return authorizeWithLogin(login, password, false, null, null);
    }

    /**
     * Passing full=true switches to the older "login" method. The user object is then read from
     * the nested "userinfo" key and built with the two-argument KSAccountUserInfo constructor.
     */
    @Override
    public KSAccountUserInfo authorizeWithLoginFull(@NonNull String login, @NonNull String password) throws KSException {
        return authorizeWithLogin(login, password, true, null, null);
    }

    /**
     * Sends the same login_v2 request plus tfa_type_id and tfa_token. Because tfaTypeId is an int
     * autoboxed to Integer, the type is always sent, even when it is 0.
     */
    @Override
    public KSAccountUserInfo authorizeWithTFA(@NonNull String login, @NonNull String password, int tfaTypeId, @NonNull String tfaToken) throws KSException, KSTFAException {
        return authorizeWithLogin(login, password, false, tfaTypeId, tfaToken);
    }

    @Override
    public KSAccountUserInfo authorizeWithTemporaryLogin(@NonNull String domain) throws KSException {
        // split takes a regular expression, so the dot is escaped. "example.com" gives 2 parts and
        // passes, while "localhost", "" and "com." each give 1 part (trailing empty strings are
        // dropped) and are rejected with code -999 before any request is made.
        String[] domainParts = domain.split("\\.");

        if (domainParts.length <= 1) {
            throw new KSException(new KSDefaultResponse(-999, "Wrong domain for temporary login!"));
        }

        final String kDefaultUserName = "newapple";
        final String uid = SXDevAppInfoManager.deviceID();
        return authorizeWithLogin(kDefaultUserName + uid + "@" + domain, uid);
    }

    @Override
    public Future<KSAccountUserInfo> authorizeWithTemporaryLoginAsync(@NonNull String domain, @Nullable VPNUCallback<KSAccountUserInfo> callback) {
        return taskRunner.submit(() -> authorizeTemporaryTask(domain), callback);
    }

    @Override
    public KSAccountUserInfo authorizeWithTemporaryLoginByPurchase(@NonNull JSONObject purchase) throws KSException {
        // Logs in from a store purchase instead of credentials, so no login or password is sent.
        KSRequest request = requestBuilder.buildAuthRequest("purchase_login");
        LogUtils.d("tempAuth with purchase");

        // optString supplies fallbacks. A missing packageName is sent as "". The token is read
        // from "token" when present, otherwise from "purchaseToken", otherwise it is "". A missing
        // productId is also sent as "".
        request.putParameterObject("packageName", purchase.optString("packageName", ""));
        request.putParameterObject("purchaseToken", purchase.optString("token", purchase.optString("purchaseToken")));
        request.putParameterObject("productId", purchase.optString("productId"));

        // Sent without the stored access token, like every pre-login request here. Only logout and
        // the userinfo request in authorizeXauth keep the default setting.
        request.setUseAccessToken(false);
        KSResponse response = transport.sendRequest(request);
        JSONObject jsonObject;

        try {
            // The whole response body is the user object. Only JSONException is converted to code
            // 1000; any other exception from parsing propagates unchanged.
            jsonObject = new JSONObject(response.getResponseMessage());
            return new KSAccountUserInfo(jsonObject);
        } catch (JSONException exception) {
            LogUtils.d("Can not parse server response! " + exception.getMessage());
            exception.printStackTrace();
            throw new KSException(new KSDefaultResponse(exception, 1000));
        }
    }

    @Override
    public Future<KSAccountUserInfo> authorizeWithTemporaryLoginByPurchaseAsync(@NonNull JSONObject purchase, @Nullable VPNUCallback<KSAccountUserInfo> callback) {
        return taskRunner.submit(() -> authorizePurchaseTask(purchase), callback);
    }

    @Override
    public KSAccountUserInfo authorizeXauth(@NonNull String login) throws KSException {
        try {
            // Selects the account for this login inside transport. Each of the three failures gets
            // its own code: AccountsException becomes -2000, SecurityException becomes -1999 and
            // TokenExpiredException becomes 2500.
            transport.trySetAccountByLogin(login);
        } catch (AccountsException e) {
            throw new KSException(new KSDefaultResponse(-2000));
        } catch (SecurityException e) {
            throw new KSException(new KSDefaultResponse(-1999));
        } catch (TokenExpiredException e) {
            throw new KSException(new KSDefaultResponse(2500));
        }

        // Keeps the default access-token setting, so the account selected above is in effect when
        // this request is sent.
        KSRequest requestV2 = requestBuilder.buildAuthRequest("userinfo");
        KSResponse response = transport.sendRequest(requestV2);
        LogUtils.d("response = " + LogUtils.prepareJson(response.getResponseMessage()));

        JSONObject jsonObject;

        try {
            JSONObject qjo = new JSONObject(response.getResponseMessage());
            // Unlike the login_v2 path, the user object is nested under "userinfo". getJSONObject
            // throws JSONException when that key is missing, which also ends as code 1000.
            jsonObject = qjo.getJSONObject("userinfo");
            return new KSAccountUserInfo(jsonObject);
        } catch (JSONException exception) {
            LogUtils.d("Can not parse server response! " + exception.getMessage());
            exception.printStackTrace();
            throw new KSException(new KSDefaultResponse(exception, 1000));
        }
    }

    @Override
    public Future<KSAccountUserInfo> authorizeXauthAsync(@NonNull String login, @Nullable VPNUCallback<KSAccountUserInfo> callback) {
        return taskRunner.submit(() -> authorizeXauthTask(login), callback);
    }

    @Override
    public KSAccountUserInfo fastLogin(@NonNull String login, @NonNull String oneTimePassword) throws KSException {
        // Completes a one-time-password login; the password is expected to come from
        // sendOneTimePassword. loginFast further down has the same body.
        KSRequest request = requestBuilder.buildAuthRequest("fast_login");
        request.putParameterObject("login", login);
        request.putParameterObject("one_time_password", oneTimePassword);
        request.setUseAccessToken(false);

        KSResponse response = transport.sendRequest(request);
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(response.getResponseMessage());
            return new KSAccountUserInfo(jsonObject);
        } catch (JSONException exception) {
            LogUtils.d("Can not parse server response! " + exception.getMessage());
            exception.printStackTrace();
            throw new KSException(new KSDefaultResponse(exception, 1000));
        }
    }

    @Override
    public boolean fastMigration(@NonNull String domain, @NonNull String login, @Nullable String affiliateClick, boolean receiveMarketing) throws KSException {
        final String kDefaultUserName = "newapple";
        // The source guest login is the stored LAST_GUEST_LOGIN_PREF when it is non-empty;
        // otherwise it is rebuilt from the device ID and domain, as in
        // authorizeWithTemporaryLogin. domain is used only in that fallback.
        String fromLogin = KSPreferencesManager.getInstance().getPreference("LAST_GUEST_LOGIN_PREF");

        if (TextUtils.isEmpty(fromLogin)) {
            final String uid = SXDevAppInfoManager.deviceID();
            fromLogin = kDefaultUserName + uid + "@" + domain;
        }

        LogUtils.d("migrateFromTemporaryLogin FROM:" + fromLogin);
        LogUtils.d("migrateFromTemporaryLogin TO:" + login);

        // The empty-login check comes after the preference read, so the read happens in both
        // cases. An empty login throws code 302 before any network call.
        if (TextUtils.isEmpty(login))
            throw transport.getLocalizedException(302);

        KSRequest requestV2 = requestBuilder.buildAuthRequest("fast_migration");

        requestV2.putParameterObject("login", login);
        requestV2.putParameterObject("loginold", fromLogin);
        // TextUtils.isEmpty treats null and "" alike, so affiliate_click is left out for both.
        if (!TextUtils.isEmpty(affiliateClick)) {
            requestV2.putParameterObject("affiliate_click", affiliateClick);
        }
        // The flag is inverted: receiveMarketing=true sends "0" and receiveMarketing=false sends
        // "1". The same mapping appears in every registration and migration request below.
        requestV2.putParameterObject("do_not_receive_marketing_emails", !receiveMarketing ? "1" : "0");
        requestV2.putParameterObject("i_agree_terms_and_conditions", "1");

        KSResponse response;
        requestV2.setUseAccessToken(false);
        response = transport.sendRequest(requestV2);
        // Only the success flag is returned; the body is not parsed, and LAST_GUEST_LOGIN_PREF is
        // not cleared here.
        return response.isResultSuccessful();
    }

    @Override
    public boolean fastMigration(@NonNull String domain, @NonNull String login, boolean receiveMarketing) throws KSException {
        final String kDefaultUserName = "newapple";
        String fromLogin = KSPreferencesManager.getInstance().getPreference("LAST_GUEST_LOGIN_PREF");

        if (TextUtils.isEmpty(fromLogin)) {
            final String uid = SXDevAppInfoManager.deviceID();
            fromLogin = kDefaultUserName + uid + "@" + domain;
        }

        KSRequest requestV2 = requestBuilder.buildAuthRequest("fast_migration");
        requestV2.putParameterObject("loginold", fromLogin);
        requestV2.putParameterObject("login", login);
        requestV2.putParameterObject("do_not_receive_marketing_emails", !receiveMarketing ? "1" : "0");
        requestV2.putParameterObject("i_agree_terms_and_conditions", "1");

        KSResponse response;
        requestV2.setUseAccessToken(false);
        response = transport.sendRequest(requestV2);
        return response.isResultSuccessful();
    }

    @Override
    public boolean fastRegistration(@NonNull String login, boolean receiveMarketing) throws KSException {
        // Unlike registerFast, this sends neither i_agree_terms_and_conditions nor
        // affiliate_click.
        KSRequest request = requestBuilder.buildAuthRequest("fast_registration");
        request.putParameterObject("login", login);
        request.putParameterObject("do_not_receive_marketing_emails", !receiveMarketing ? "1" : "0");

        request.setUseAccessToken(false);
        KSResponse response = transport.sendRequest(request);

        return response.isResultSuccessful();
    }

    @Override
    public ArrayList<Integer> getSupportedTfaMethods() {
        // Builds a new list on each call, so callers may change it freely. The values 2, 3 and 10
        // must stay the same as the set accepted by isTfaTypeSupported.
        ArrayList<Integer> supportedMethods = new ArrayList<>();
        supportedMethods.add(2);
        supportedMethods.add(3);
        supportedMethods.add(10);
        return supportedMethods;
    }

    @Override
    public boolean isAuthorized() {
        // Answers from transport's stored auth data without any network call.
        return transport.isHasAuthData();
    }

    @Override
    public boolean isTfaTypeSupported(int tfaType) {
        return tfaType == 2 || tfaType == 3 || tfaType == 10;
    }

    @Override
    public boolean logOut() throws KSException {
        // Outstanding requests are cancelled first, and the logout request is then sent with the
        // default access-token setting while the session is still intact.
        transport.cancelAllRequests();
        KSRequest request = requestBuilder.buildAuthRequest("logout");
        KSResponse response = transport.sendRequest(request);
        // Local cleanup runs only after sendRequest returns normally; if it throws, the delegate,
        // auth data and delegate link are left as they were.
        if (transport.getAuthDelegate() != null) {
            transport.getAuthDelegate().logout();
        }
        transport.clearAuthData();
        transport.setAuthDelegate(null);

        // The local session is cleared whatever the server answers; the return value only reports
        // the server's success flag.
        return response.isResultSuccessful();
    }

    @Override
    public Future<Boolean> logOutAsync(@Nullable VPNUCallback<Boolean> callback) {
        // Submits logOut itself, so the cancellation, request and cleanup all run on the runner's
        // thread.
        return taskRunner.submit(this::logOut, callback);
    }

    @Override
    public KSAccountUserInfo loginFast(@NonNull String login, @NonNull String oneTimePassword) throws KSException {
        // Same request and parsing as fastLogin: a fast_login call with the one-time password,
        // sent without an access token.
        KSRequest request = requestBuilder.buildAuthRequest("fast_login");

        request.putParameterObject("login", login);
        request.putParameterObject("one_time_password", oneTimePassword);

        request.setUseAccessToken(false);

        KSResponse response = transport.sendRequest(request);

        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(response.getResponseMessage());
            return new KSAccountUserInfo(jsonObject);
        } catch (JSONException exception) {
            LogUtils.d("Can not parse server response! " + exception.getMessage());
            exception.printStackTrace();
            throw new KSException(new KSDefaultResponse(exception, 1000));
        }
    }

    @Override
    public KSAccountUserInfo loginSocial(KSSocialAuthDelegate delegate) throws KSException, KSTFAException {
        // Passing nulls means no two-factor fields are added to the request.
        return loginSocial(delegate, null, null);
    }

    @Override
    public KSAccountUserInfo loginSocial(@NonNull KSSocialAuthDelegate delegate, @Nullable Integer tfaTypeId, @Nullable String tfaToken) throws KSException, KSTFAException {
        KSSocialAuthDelegate.Response oauthResponse = null;

        // A cached OAuth response is reused when transport's current delegate has the same class
        // as the argument; in that case the response comes from transport's delegate, not from the
        // argument. Otherwise the argument becomes transport's delegate and its own cached
        // response is tried.
        if (transport.getAuthDelegate() != null && transport.getAuthDelegate().getClass().equals(delegate.getClass())) {
            oauthResponse = transport.getAuthDelegate().getLastResponse();
        } else {
            transport.setAuthDelegate(delegate);
            oauthResponse = delegate.getLastResponse();
        }

        // With no cached response, the argument is installed on transport and performAuthorization
        // is asked for a fresh one.
        if (oauthResponse == null) {
            transport.setAuthDelegate(delegate);
            oauthResponse = delegate.performAuthorization();
        }

        // A null result even after performAuthorization ends with code -1997.
        if (oauthResponse == null) {
            throw transport.getLocalizedException(-1997);
        }
        // On cancellation, the cached responses of both the argument and transport's delegate are
        // cleared so the next attempt calls performAuthorization again. The call then ends with
        // code -1998.
        if (oauthResponse.isUserCancelled()) {
            delegate.cleanLastResponse();
            if (transport.getAuthDelegate() != null) {
                transport.getAuthDelegate().cleanLastResponse();
            }
            throw transport.getLocalizedException(-1998);
        }

        // Credentials are serialized to a JSON string, and the version number is sent as text.
        // login is the email from the OAuth response, with no fallback, unlike registerSocial.
        KSRequest request = requestBuilder.buildAuthRequest("social_login_only_v2");
        request.putParameterObject("oauthservice", delegate.getOauthAlias());
        request.putParameterObject("oauthcredentials", oauthResponse.getOauthcredentials().toJSON().toString());
        request.putParameterObject("social_login_version", String.valueOf(delegate.getSocialLoginVersion()));
        request.putParameterObject("login", oauthResponse.getUserEmail());
        request.putParameterObject("client_generation", "1");

        // Two-factor fields are added only when given, so a first attempt and a retry after a
        // two-factor challenge share this method.
        if (tfaTypeId != null) {
            request.putParameterObject("tfa_type_id", String.valueOf(tfaTypeId));
        }
        if (tfaToken != null) {
            request.putParameterObject("tfa_token", tfaToken);
        }
        request.setUseAccessToken(false);

        KSResponse response = transport.sendRequest(request);

        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(response.getResponseMessage());
            return new KSAccountUserInfo(jsonObject);
        } catch (JSONException exception) {
            LogUtils.d("Can not parse server response! " + exception.getMessage());
            exception.printStackTrace();
            // Only the argument's cached response is cleared on a parse failure, so a retry with
            // that delegate performs a fresh authorization.
            delegate.cleanLastResponse();
            throw new KSException(new KSDefaultResponse(exception, 1000));
        }
    }

    @Override
    public Future<KSAccountUserInfo> loginSocialAsync(@NonNull KSSocialAuthDelegate delegate, @Nullable VPNUCallback<KSAccountUserInfo> callback) {
        return taskRunner.submit(() -> loginSocialTask(delegate), callback);
    }

    @Override
    public Future<KSAccountUserInfo> loginSocialAsync(@NonNull KSSocialAuthDelegate delegate, @Nullable Integer tfaTypeId, @Nullable String tfaToken, @Nullable VPNUCallback<KSAccountUserInfo> callback) {
        return taskRunner.submit(() -> loginSocialWithTfaTask(delegate, tfaTypeId, tfaToken), callback);
    }

    @Override
    public KSAccountUserInfo migrateFromTemporaryLogin(@NonNull String domain, @NonNull String login, @NonNull String password, boolean receiveMarketing) throws KSException {

        final String kDefaultUserName = "newapple";
        String fromLogin = KSPreferencesManager.getInstance().getPreference("LAST_GUEST_LOGIN_PREF");
        String fromPass;

        if (!TextUtils.isEmpty(fromLogin)) {
            fromPass = fromLogin.replace(kDefaultUserName, "");
            fromPass = fromPass.replace("@" + domain, "");
        } else {
            fromPass = SXDevAppInfoManager.deviceID();
            fromLogin = kDefaultUserName + fromPass + "@" + domain;
        }
        LogUtils.d("migrateFromTemporaryLogin FROM:" + fromLogin);
        LogUtils.d("migrateFromTemporaryLogin TO:" + login);

        // The new account needs both a login and a password; otherwise code 302 is thrown before
        // any request is sent.
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(password))
            throw transport.getLocalizedException(302);

        // Sends the new credentials together with the guest credentials they replace, in one
        // request.
        KSRequest requestV2 = requestBuilder.buildAuthRequest("exist_apple_v2");

        requestV2.putParameterObject("login", login);
        requestV2.putParameterObject("password", password);
        requestV2.putParameterObject("loginold", fromLogin);
        requestV2.putParameterObject("passwordold", fromPass);
        requestV2.putParameterObject("do_not_receive_marketing_emails", !receiveMarketing ? "1" : "0");
        requestV2.putParameterObject("i_agree_terms_and_conditions", "1");

        KSResponse response;
        requestV2.setUseAccessToken(false);
        response = transport.sendRequest(requestV2);
        LogUtils.d("response = " + LogUtils.prepareJson(response.getResponseMessage()));
        JSONObject jsonObject;
        KSAccountUserInfo userInfo;

        try {
            jsonObject = new JSONObject(response.getResponseMessage());
            userInfo = new KSAccountUserInfo(jsonObject);
        } catch (JSONException exception) {
            LogUtils.d("Can not parse server response! " + exception.getMessage());
            exception.printStackTrace();
            throw new KSException(new KSDefaultResponse(exception, 1000));
        }


        // Cleared only after the response parses; a parse failure throws first and keeps the
        // stored guest login for a retry.
        KSPreferencesManager.getInstance().clearPreference("LAST_GUEST_LOGIN_PREF");
        return userInfo;
    }

    @Override
    public Future<KSAccountUserInfo> migrateFromTemporaryLoginAsync(@NonNull String domain, @NonNull String login, @NonNull String password, boolean receiveMarketing, @Nullable VPNUCallback<KSAccountUserInfo> callback) {
        return taskRunner.submit(() -> migrateTemporaryTask(domain, login, password, receiveMarketing), callback);
    }

    @Override
    public KSAccountUserInfo migrateFromTemporaryLoginSocial(@NonNull String domain, @NonNull KSSocialAuthDelegate delegate, @Nullable String fallbackLogin, boolean receiveMarketing) throws KSException {
        final String kDefaultUserName = "newapple";
        String fromLogin = KSPreferencesManager.getInstance().getPreference("LAST_GUEST_LOGIN_PREF");
        String fromPass;

        if (!TextUtils.isEmpty(fromLogin)) {
            fromPass = fromLogin.replace(kDefaultUserName, "");
            fromPass = fromPass.replace("@" + domain, "");
        } else {
            fromPass = SXDevAppInfoManager.deviceID();
            fromLogin = kDefaultUserName + fromPass + "@" + domain;
        }

        LogUtils.d("migrateFromTemporaryLogin FROM:" + fromLogin);

        KSSocialAuthDelegate.Response oauthResponse = null;

        // Unlike loginSocial, the argument is installed on transport only when
        // performAuthorization must be called.
        if (transport.getAuthDelegate() != null && transport.getAuthDelegate().getClass().equals(delegate.getClass())) {
            oauthResponse = transport.getAuthDelegate().getLastResponse();
        } else {
            oauthResponse = delegate.getLastResponse();
        }

        if (oauthResponse == null) {
            transport.setAuthDelegate(delegate);
            oauthResponse = delegate.performAuthorization();
        }

        if (oauthResponse == null) {
            throw transport.getLocalizedException(-1997);
        }
        // Cancellation clears both cached responses and throws -1998, as in loginSocial.
        if (oauthResponse.isUserCancelled()) {
            delegate.cleanLastResponse();
            if (transport.getAuthDelegate() != null) {
                transport.getAuthDelegate().cleanLastResponse();
            }
            throw transport.getLocalizedException(-1998);
        }

        KSRequest requestV2 = requestBuilder.buildAuthRequest("exist_apple_social_v2");

        requestV2.putParameterObject("oauthservice", delegate.getOauthAlias());
        requestV2.putParameterObject("oauthcredentials", oauthResponse.getOauthcredentials().toJSON().toString());
        requestV2.putParameterObject("social_login_version", String.valueOf(delegate.getSocialLoginVersion()));
        requestV2.putParameterObject("loginold", fromLogin);
        requestV2.putParameterObject("passwordold", fromPass);
        requestV2.putParameterObject("do_not_receive_marketing_emails", !receiveMarketing ? "1" : "0");
        requestV2.putParameterObject("i_agree_terms_and_conditions", "1");

        // Uses the OAuth email when it is non-empty; otherwise uses fallbackLogin, which may
        // itself be null.
        if (!TextUtils.isEmpty(oauthResponse.getUserEmail())) {
            requestV2.putParameterObject("login", oauthResponse.getUserEmail());
        } else {
            requestV2.putParameterObject("login", fallbackLogin);
        }

        requestV2.setUseAccessToken(false);
        KSResponse response = transport.sendRequest(requestV2);
        LogUtils.d("response = " + LogUtils.prepareJson(response.getResponseMessage()));
        JSONObject jsonObject;
        KSAccountUserInfo userInfo;

        try {
            jsonObject = new JSONObject(response.getResponseMessage());
            userInfo = new KSAccountUserInfo(jsonObject);
        } catch (JSONException exception) {
            LogUtils.d("Can not parse server response! " + exception.getMessage());
            exception.printStackTrace();
            throw new KSException(new KSDefaultResponse(exception, 1000));
        }


        // Cleared only once the response parses, as in migrateFromTemporaryLogin.
        KSPreferencesManager.getInstance().clearPreference("LAST_GUEST_LOGIN_PREF");
        return userInfo;
    }

    @Override
    public boolean recoverPassword(@NonNull String login) throws KSException {
        // An empty login fails locally with code 302 instead of reaching the server.
        if (TextUtils.isEmpty(login))
            throw transport.getLocalizedException(302);

        KSRequest request = requestBuilder.buildAuthRequest("recoveryaccountpasswordmailsend");
        KSResponse response;

        request.putParameterObject("login", login);

        request.setUseAccessToken(false);
        response = transport.sendRequest(request);

        return response.isResultSuccessful();
    }

    @Override
    public Future<Boolean> recoverPasswordAsync(@NonNull String login, @Nullable VPNUCallback<Boolean> callback) {
        return taskRunner.submit(() -> recoverPasswordTask(login), callback);
    }

    @Override
    public void refreshToken() throws KSException {
        // Token refresh is handled entirely by transport; any KSException it throws reaches the
        // caller.
        transport.forceRefreshToken();
    }

    @Override
    public void refreshToken(KSAuthDataSource method) throws KSException {
        // Same as above, but with the auth data source passed to transport.
        transport.forceRefreshToken(method);
    }

    @Override
    public Future<KSAccountUserInfo> registerAsync(@NonNull String login, @NonNull String password, boolean receiveMarketing, @Nullable VPNUCallback<KSAccountUserInfo> callback) {
        // Delegates with a null affiliateClick, so no affiliate_click parameter is sent.
        return registerAsync(login, password, receiveMarketing, null, callback);
    }

    @Override
    public Future<KSAccountUserInfo> registerAsync(@NonNull String login, @NonNull String password, boolean receiveMarketing, @Nullable String affiliateClick, @Nullable VPNUCallback<KSAccountUserInfo> callback) {
        return taskRunner.submit(() -> registerWithLoginTask(login, password, receiveMarketing, affiliateClick), callback);
    }

    @Override
    public boolean registerFast(@NonNull String login, @Nullable String affiliateClick, boolean receiveMarketing) throws KSException {
        // Unlike fastRegistration, this also sends the terms agreement and, when non-empty,
        // affiliate_click.
        KSRequest request = requestBuilder.buildAuthRequest("fast_registration");
        request.putParameterObject("login", login);
        if (!TextUtils.isEmpty(affiliateClick)) {
            request.putParameterObject("affiliate_click", affiliateClick);
        }
        request.putParameterObject("do_not_receive_marketing_emails", !receiveMarketing ? "1" : "0");
        request.putParameterObject("i_agree_terms_and_conditions", "1");

        request.setUseAccessToken(false);
        KSResponse response = transport.sendRequest(request);

        return response.isResultSuccessful();
    }

    @Override
    public KSAccountUserInfo registerSocial(@NonNull KSSocialAuthDelegate delegate, @Nullable String fallbackLogin, boolean receiveMarketing, @Nullable String affiliateClick) throws KSException, KSTFAException {
        KSSocialAuthDelegate.Response oauthResponse = null;

        if (transport.getAuthDelegate() != null && transport.getAuthDelegate().getClass().equals(delegate.getClass())) {
            oauthResponse = transport.getAuthDelegate().getLastResponse();
        } else {
            oauthResponse = delegate.getLastResponse();
        }

        if (oauthResponse == null) {
            transport.setAuthDelegate(delegate);
            oauthResponse = delegate.performAuthorization();
        }

        if (oauthResponse == null) {
            throw transport.getLocalizedException(-1997);
        }
        if (oauthResponse.isUserCancelled()) {
            delegate.cleanLastResponse();
            if (transport.getAuthDelegate() != null) {
                transport.getAuthDelegate().cleanLastResponse();
            }
            throw transport.getLocalizedException(-1998);
        }

        KSRequest request = requestBuilder.buildAuthRequest("social_registration_only_v2");
        request.putParameterObject("oauthservice", delegate.getOauthAlias());
        request.putParameterObject("oauthcredentials", oauthResponse.getOauthcredentials().toJSON().toString());
        request.putParameterObject("social_login_version", String.valueOf(delegate.getSocialLoginVersion()));
        request.putParameterObject("do_not_receive_marketing_emails", !receiveMarketing ? "1" : "0");
        request.putParameterObject("i_agree_terms_and_conditions", "1");

        if (!TextUtils.isEmpty(affiliateClick)) {
            request.putParameterObject("affiliate_click", affiliateClick);
        }

        // Uses the OAuth email when present; otherwise uses fallbackLogin, so providers that
        // return no email can still register.
        if (!TextUtils.isEmpty(oauthResponse.getUserEmail())) {
            request.putParameterObject("login", oauthResponse.getUserEmail());
        } else {
            request.putParameterObject("login", fallbackLogin);
        }

        request.setUseAccessToken(false);
        KSResponse response = transport.sendRequest(request);

        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(response.getResponseMessage());
            return new KSAccountUserInfo(jsonObject);
        } catch (JSONException exception) {
            LogUtils.d("Can not parse server response! " + exception.getMessage());
            exception.printStackTrace();
            // A parse failure drops the argument's cached response so a retry authorizes again.
            delegate.cleanLastResponse();
            throw new KSException(new KSDefaultResponse(exception, 1000));
        }
    }

    @Override
    public Future<KSAccountUserInfo> registerSocialAsync(KSSocialAuthDelegate delegate, @Nullable String fallbackLogin, boolean receiveMarketing, @Nullable String affiliateClick, @Nullable VPNUCallback<KSAccountUserInfo> callback) {
        return taskRunner.submit(() -> registerSocialTask(delegate, fallbackLogin, receiveMarketing, affiliateClick), callback);
    }

    @Override
    public KSAccountUserInfo registerWithLogin(@NonNull String login, @NonNull String password, boolean receiveMarketing) throws KSException {
        // Delegates with a null affiliateClick.
        return registerWithLogin(login, password, receiveMarketing, null);
    }


    @Override
    public KSAccountUserInfo registerWithLogin(@NonNull String login, @NonNull String password, boolean receiveMarketing, @Nullable String affiliateClick) throws KSException {
        LogUtils.d("registerWithLogin " + login);

        // Empty login or password throws code 302 before registration.
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(password))
            throw transport.getLocalizedException(302);

        KSRequest request = requestBuilder.buildAuthRequest("register");

        request.putParameterObject("login", login);
        request.putParameterObject("password", password);
        request.putParameterObject("do_not_receive_marketing_emails", !receiveMarketing ? "1" : "0");
        request.putParameterObject("i_agree_terms_and_conditions", "1");
        // Leaves out affiliate_click for null or "", the same test as TextUtils.isEmpty.
        if (affiliateClick != null && !affiliateClick.equals("")) {
            request.putParameterObject("affiliate_click", affiliateClick);
        }

        request.setUseAccessToken(false);
        // The register response is only logged. The returned user info comes from the login_v2
        // call that follows, using the same credentials.
        KSResponse response = transport.sendRequest(request);
        LogUtils.d("response = " + LogUtils.prepareJson(response.getResponseMessage()));
        return authorizeWithLogin(login, password);
    }

    @Override
    public KSAccountUserInfo registerWithTemporaryLogin(@NonNull String domain, @Nullable String affiliateClick) throws KSException {
        // Applies the same domain rule as authorizeWithTemporaryLogin: at least one dot with text
        // on both sides of it.
        String[] domainParts = domain.split("\\.");

        if (domainParts.length <= 1) {
            throw new KSException(new KSDefaultResponse(-999, "Wrong domain for temporary login!"));
        }

        KSRequest request = requestBuilder.buildAuthRequest("newapple");
        // The device ID serves as the guest password and also goes into the guest login, so the
        // pair can later be rebuilt on the same device without storing it.
        final String fromPass = SXDevAppInfoManager.deviceID();
        final String fromLogin = "newapple" + fromPass + "@" + domain;

        LogUtils.d("registerWithTemporaryLogin " + fromLogin);

        request.putParameterObject("login", fromLogin);
        request.putParameterObject("password", fromPass);
        if (affiliateClick != null && !affiliateClick.equals("")) {
            request.putParameterObject("affiliate_click", affiliateClick);
        }

        request.setUseAccessToken(false);

        KSResponse response = transport.sendRequest(request);
        LogUtils.d("response = " + LogUtils.prepareJson(response.getResponseMessage()));
        // Logs in right away with the freshly registered guest credentials.
        return authorizeWithLogin(fromLogin, fromPass);
    }

    @Override
    public Future<KSAccountUserInfo> registerWithTemporaryLoginAsync(@NonNull String domain, @Nullable String affiliateClick, @Nullable VPNUCallback<KSAccountUserInfo> callback) {
        return taskRunner.submit(() -> registerTemporaryTask(domain, affiliateClick), callback);
    }

    @Override
    public boolean requestKSTFATokenEmail(@NonNull String username) throws KSException {
        KSRequest requestV2 = requestBuilder.buildAuthRequest("confirmation_code_mail_send");
        KSResponse response;

        // The parameter key for this call is "username" rather than "login".
        requestV2.putParameterObject("username", username);

        requestV2.setUseAccessToken(false);
        response = transport.sendRequest(requestV2);

        return response.isResultSuccessful();
    }

    @Override
    public Future<Boolean> requestKSTFATokenEmailAsync(@NonNull String username, @Nullable VPNUCallback<Boolean> callback) {
        return taskRunner.submit(() -> requestTfaEmailTask(username), callback);
    }

    @Override
    public boolean resendConfirmationEmailForLogin(@NonNull String login) throws KSException {
        KSRequest requestV2;
        KSResponse response;

        // An empty login fails locally with code 302.
        if (TextUtils.isEmpty(login))
            throw transport.getLocalizedException(302);

        requestV2 = requestBuilder.buildAuthRequest("confirmaccount_mailsend_new");
        requestV2.putParameterObject("login", login);

        requestV2.setUseAccessToken(false);
        response = transport.sendRequest(requestV2);

        return response.isResultSuccessful();
    }

    @Override
    public Future<Boolean> resendConfirmationEmailForLoginAsync(@NonNull String login, @Nullable VPNUCallback<Boolean> callback) {
        return taskRunner.submit(() -> resendConfirmationTask(login), callback);
    }

    @Override
    public boolean sendOneTimePAss(@NonNull String login) throws KSException {
        // Same request as sendOneTimePassword below: send_one_time_password with the login,
        // without an access token.
        KSRequest requestV2 = requestBuilder.buildAuthRequest("send_one_time_password");
        requestV2.putParameterObject("login", login);

        requestV2.setUseAccessToken(false);
        KSResponse response = transport.sendRequest(requestV2);

        return response.isResultSuccessful();
    }

    @Override
    public boolean sendOneTimePassword(@NonNull String login) throws KSException {
        KSRequest requestV2 = requestBuilder.buildAuthRequest("send_one_time_password");
        requestV2.putParameterObject("login", login);

        requestV2.setUseAccessToken(false);
        KSResponse response = transport.sendRequest(requestV2);

        return response.isResultSuccessful();
    }

    @Override
    public KSRegistrationStatus userRegistrationStatus(@NonNull String login) throws KSException {
        KSRequest requestV2 = requestBuilder.buildAuthRequest("user_registration_status");
        requestV2.putParameterObject("login", login);

        requestV2.setUseAccessToken(false);
        KSResponse response = transport.sendRequest(requestV2);

        try {
            // A JSONException becomes code 1000; unlike the login methods, nothing is logged
            // first.
            return new KSRegistrationStatus(new JSONObject(response.getResponseMessage()));
        } catch (JSONException e) {
            throw new KSException(new KSDefaultResponse(e, 1000));
        }
    }

    /**
     * Shared by every password login. full selects the "login" method and a nested "userinfo"
     * result; otherwise login_v2 is used and the top-level object is parsed. tfaTypeId and
     * tfaToken are added only when non-null.
     */
    public final KSAccountUserInfo authorizeWithLogin(@NonNull String login, @NonNull String password, boolean full, @Nullable Integer tfaTypeId, @Nullable String tfaToken) throws KSTFAException, KSException {
        KSRequest request;
        KSResponse response;

        LogUtils.d("authorizeWithLogin " + login + "full request: " + !full);

        // Both fields are checked after logging, so the attempted login is logged even when code
        // 302 is then thrown.
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(password))
            throw transport.getLocalizedException(302);

        String loginOldMethodString = "login";
        request = requestBuilder.buildAuthRequest(full ? loginOldMethodString : "login_v2");

        request.putParameterObject("login", login);
        request.putParameterObject("password", password);
        request.putParameterObject("client_generation", "1");

        request.setUseAccessToken(false);
        // Parameters may be added after setUseAccessToken, since all of them are set before
        // sendRequest.
        if (tfaTypeId != null) {
            request.putParameterObject("tfa_type_id", String.valueOf(tfaTypeId));
        }
        if (tfaToken != null) {
            request.putParameterObject("tfa_token", tfaToken);
        }

        response = transport.sendRequest(request);

        LogUtils.d("response = " + LogUtils.prepareJson(response.getResponseMessage()));

        JSONObject qjo;

        try {
            qjo = new JSONObject(response.getResponseMessage());

            // For full=true, {"userinfo":{...}} is unwrapped and built with the extra true flag.
            // For full=false, the whole body is passed as it is.
            if (full) {
                qjo = qjo.getJSONObject("userinfo");
                return new KSAccountUserInfo(qjo, true);
            } else {
                return new KSAccountUserInfo(qjo);
            }
        } catch (JSONException exception) {
            LogUtils.d("Can not parse server response! " + exception.getMessage());
            exception.printStackTrace();
            throw new KSException(new KSDefaultResponse(exception, 1000));
        }
    }
}
