/*
 * Sends blocking requests to the service endpoints through UrlRequestManager and keeps the login
 * session that the replies carry. sendRequest resolves the URL, attaches the stored access token,
 * hands the call to the request manager and waits on a semaphore until a ResponseCallback subclass
 * posts the result. That callback runs prepareServerResponse, which reads the server's status
 * code, stores fresh tokens in the shared KSAuthDataSource and the Android account, and on code
 * 503 refreshes the session and replays the request. One process-wide instance holds the context,
 * auth data, request builder and localization provider, and init supplies the context that the
 * account helpers read.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.protocol;

import android.accounts.AccountsException;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSTFAException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.TokenExpiredException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.LocalizedResponseProvider;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.KSAuthDataSource;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.KSSocialAuthDelegate;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.AccountManagerHelper;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.SXDevAppInfoManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.encryption.TokenData;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.request.UrlRequestManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class KSDefaultRequestTransport implements KSTransport {

    final static String LOG_TAG = "KSDefaultRequestTransport";
    /**
     * Created lazily by getInstance, so every caller shares the same auth data and settings.
     */
    private static KSDefaultRequestTransport mInstance;

    /**
     * Current session tokens: replaced on login in prepareServerResponse, reloaded from
     * KSAuthDataSource.getInstance() by init and isHasAuthData, and set to null by clearAuthData.
     */
    private KSAuthDataSource authDataSource;
    private KSRequestBuilder requestBuilder;
    private Context context;
    /**
     * When true, the auth data from each login reply is persisted through
     * KSAuthDataSource.saveInstance.
     */
    private boolean saveCredentialsEnabled = true;
    private LocalizedResponseProvider localizedResponseProvider;

    private KSDefaultRequestTransport() {
    }

    /**
     * Synchronized so that two threads calling it for the first time cannot each create an
     * instance.
     */
    public static synchronized KSDefaultRequestTransport getInstance() {
        if (mInstance == null) {
            mInstance = new KSDefaultRequestTransport();
        }
        return mInstance;
    }

    private LocalizedResponseProvider getLocalizedResponseProvider() {
        return localizedResponseProvider;
    }

    /**
     * Finds the status code in the body by checking the "response" key first, then "responce",
     * then the first entry of "errors". For example {"errors":[{"code":401}]} gives 401, and an
     * empty "errors" array falls back to the HTTP code held in resp. A body with none of these
     * keys, or a first entry without "code", gives -1.
     */
    private int getRespCode(JSONObject responseObject, KSResponse resp) {
        int respCode = -1;
        try {
            if (responseObject.has("response")) {
                respCode = responseObject.getInt("response");
            } else if (responseObject.has("responce")) {
                respCode = responseObject.getInt("responce");
            } else if (responseObject.has("errors")) {
                JSONArray errorArray = responseObject.getJSONArray("errors");
                if (errorArray.length() > 0) {
                    JSONObject errorObj = errorArray.getJSONObject(0);
                    if (errorObj.has("code")) {
                        respCode = errorObj.getInt("code");
                    }
                } else {
                    respCode = resp.getResponseCode();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return respCode;
    }

    /**
     * Maps the endpoint type to its base URL. An unknown type, or a custom request without a URL,
     * raises a KSException carrying code -1. An empty custom URL passes this check and is rejected
     * later by sendRequest.
     */
    private String getURLString(KSDefaultRequest request) throws KSException {
        String urlString = null;
        switch (request.getEndpointType()) {
            case VPNURequestEndpointTypeSimplexAuth:
                urlString = UrlRequestManager.getAuthSxUrl();
                break;
            case VPNURequestEndpointTypeSimplexAPI:
                urlString = UrlRequestManager.getApiSxUrl();
                break;
            case VPNURequestEndpointTypeCustom:
                urlString = request.getCustomUrl();
                break;
            case VPNURequestEndpointTypeVpnuAPI:
                urlString = UrlRequestManager.getApiVpUrl();
                break;
            default:
                break;
        }
        if (urlString == null) {
            throw new KSException(new KSDefaultResponse(-1));
        }
        return urlString;
    }

    private boolean isSaveCredentialsEnabled() {
        return saveCredentialsEnabled;
    }

    /**
     * Without a provider, the response is returned unchanged.
     */
    final KSResponse localizeRequestError(KSResponse response) {
        return getLocalizedResponseProvider() != null ? getLocalizedResponseProvider().getLocalizedResponse(response) : response;
    }

    /**
     * Takes the message from the first "errors" entry, where "activates_in" overrides "long_desc"
     * when both are present, or else from a top-level "error" string. A body with neither key
     * yields an empty string. An "errors" array that is empty, or whose first entry has neither
     * key, yields null, and so does a JSON error.
     */
    private String parseErrorResponseFromServer(JSONObject jsonObject) {
        String errorMessage = null;
        try {
            if (jsonObject.has("errors")) {
                JSONArray errorArray = jsonObject.getJSONArray("errors");
                if (errorArray.length() > 0) {
                    JSONObject errorObj = errorArray.getJSONObject(0);
                    if (errorObj.has("long_desc"))
                        errorMessage = errorObj.getString("long_desc");
                    if (errorObj.has("activates_in"))
                        errorMessage = errorObj.getString("activates_in");

                }
            } else if (jsonObject.has("error")) {
                errorMessage = jsonObject.getString("error");
            } else {
                errorMessage = "";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorMessage;
    }

    /**
     * Copies every key of the first "errors" entry into a map of strings, or every key of the
     * whole body when it has a top-level "error". Otherwise the map stays empty.
     */
    private HashMap<String, String> parseErrorResponseParamsFromServer(JSONObject jsonObject) {
        HashMap<String, String> contexts = new HashMap<>();
        try {
            JSONObject errorObj = null;
            if (jsonObject.has("errors")) {
                JSONArray errorArray = jsonObject.getJSONArray("errors");
                if (errorArray.length() > 0) {
                    errorObj = errorArray.getJSONObject(0);
                }
            } else if (jsonObject.has("error")) {
                errorObj = jsonObject;
            }
            if (null != errorObj) {
                Iterator<String> allKeys = errorObj.keys();
                while (allKeys.hasNext()) {
                    String key = allKeys.next();
                    try {
                        contexts.put(key, errorObj.optString(key));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contexts;
    }

    /**
     * Turns a raw reply into the final response, with the branch chosen by the code from
     * getRespCode. The body must be JSON; any parse or processing error returns code 1000 along
     * with the exception.
     */
    final KSResponse prepareServerResponse(final KSDefaultRequest request, KSResponse response) {
        try {
            JSONObject jsonObject = new JSONObject(response.getResponseMessage());
            int respCode = -1;
            if (getRespCode(jsonObject, response) != -1) {
                respCode = getRespCode(jsonObject, response);
            }
            switch (respCode) {
                case 200: //OK
                    // A login reply carries both tokens. The "username" key is then required,
                    // because getString throws when it is absent and the whole call becomes code
                    // 1000.
                    if (jsonObject.has("access_token") && jsonObject.has("refresh_token")) {
                        String login = jsonObject.getString("username");
                        String accessToken = jsonObject.getString("access_token");
                        String refreshToken = jsonObject.getString("refresh_token");
                        Boolean isGuest = null;
                        if (jsonObject.has("is_guest"))
                            isGuest = jsonObject.getBoolean("is_guest");
                        if (authDataSource != null) {
                            authDataSource.setLogin(login);
                        } else {
                            // On the first login the auth source is created, bound to the current
                            // request builder.
                            authDataSource = new KSAuthDataSource(requestBuilder, login);
                        }
                        authDataSource.setAccessToken(accessToken);
                        authDataSource.setRefreshToken(refreshToken);
                        if (isGuest != null) {
                            authDataSource.setGuest(isGuest);
                            if (isGuest) {
                                KSPreferencesManager.getInstance().savePreference("LAST_GUEST_LOGIN_PREF", login);
                            }
                        }
                        if (isSaveCredentialsEnabled()) {
                            KSAuthDataSource.saveInstance(authDataSource);
                        }
                        // Saving the account reads authDataSource, so this call comes after the
                        // new tokens are set.
                        tryToSaveAccount();
                        // Tokens and session fields are stripped before the body is stored as the
                        // message, so the caller receives the reply without them.
                        jsonObject.remove("access_token");
                        jsonObject.remove("refresh_token");
                        jsonObject.remove("ws_session");
                        jsonObject.remove("ssi_saved_native_pass");
                        jsonObject.remove("cryptokeys");
                        jsonObject.remove("eventsession");
                    }
                    response.setResponseMessage(jsonObject.toString());
                    break;
                case -1:
                    // No code was found, so getRespCode gives -1 again here, and the message and
                    // params come from whatever error fields exist.
                    response.setResponseCode(getRespCode(jsonObject, response));
                    response.setResponseMessage(parseErrorResponseFromServer(jsonObject));
                    response.setParams(parseErrorResponseParamsFromServer(jsonObject));

                    break;
                // With auth data present and a request that is not itself the refresh, the session
                // is refreshed through buildUpdateSessionRequest and the original request is sent
                // again through sendRequest, whose result replaces this one. Otherwise the result
                // is code 2500, and stored tokens are cleared if the request asked for that.
                case 503:
                    //   session is expired
                    try {
                        if (isHasAuthData() && !request.getAction().equals("refresh_token_login")) {
                            KSRequest requestNewToken = authDataSource.buildUpdateSessionRequest();
                            KSResponse responseNewToken = sendRequest(requestNewToken);
                            if (responseNewToken.isResultSuccessful()) {
                                response = sendRequest(request);
                            }
                        } else {
                            response = new KSDefaultResponse(2500);
                            if (request.isClearTokens())
                                clearAuthData();
                        }
                    } catch (KSException e) {
                        // A refresh or replay that fails with 503 or 313 ends the session: the
                        // result is code 2500 and the auth data is cleared. Other failures pass
                        // their own response through.
                        if (e.getResponse().getResponseCode() == 503 ||
                                e.getResponse().getResponseCode() == 313) {
                            response = new KSDefaultResponse(2500);
                            clearAuthData();
                        } else {
                            response = e.getResponse();
                        }
                    }
                    break;
                // 603 and 607 keep the full JSON body as the message instead of the parsed error
                // text.
                case 603:
                case 607:
                    response.setResponseCode(respCode);
                    response.setResponseMessage(jsonObject.toString());
                    break;
                default:
                    // Any other code, for example 401, keeps that code and takes its message and
                    // params from the error fields.
                    response.setResponseCode(respCode);
                    response.setResponseMessage(parseErrorResponseFromServer(jsonObject));
                    response.setParams(parseErrorResponseParamsFromServer(jsonObject));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new KSDefaultResponse(e, 1000);
        }
        return response;
    }

    private void setSaveCredentialsEnabled(boolean saveCredentialsEnabled) {
        this.saveCredentialsEnabled = saveCredentialsEnabled;
        if (saveCredentialsEnabled && authDataSource == null) {
            authDataSource = KSAuthDataSource.getInstance();
        }
    }

    @SuppressLint("NewApi")
    private void tryRemoveAccount() {
        if (!SXDevAppInfoManager.isSuitableForXAuth()) {
            return;
        }
        try {
            AccountManagerHelper.removeAccount(context.getApplicationContext(),
                    authDataSource.getLogin());
        } catch (SecurityException e) {
            // unable to remove account
        } catch (NullPointerException e) {
            // no context or auth data to remove
        }
    }

    /**
     * Stores the login and refresh token as an Android account. The auth type comes from parsing
     * the refresh token into TokenData; if that parse throws, 0 is stored instead. It reads
     * context, so init has to have run.
     */
    private void tryToSaveAccount() {
        if (!SXDevAppInfoManager.isSuitableForXAuth(authDataSource.getLogin())) {
            return;
        }
        TokenData data = null;
        try {
            data = new TokenData(authDataSource.getRefreshToken());
        } catch (Exception e) {
            //nothing to do
        }
        try {
            AccountManagerHelper.saveAccount(context.getApplicationContext(),
                    authDataSource.getLogin(), data != null ? data.getAuthType() : 0,
                    authDataSource.getRefreshToken());
        } catch (SecurityException e) {
            // unable to save account
        }
    }

    @Override
    public void cancelAllRequests() {
        UrlRequestManager.getInstance().cancelAll();
    }

    @Override
    public void clearAuthData() {
        // The order matters: the account is removed while authDataSource still holds the login,
        // and only then are the saved instance and the field cleared.
        tryRemoveAccount();
        KSAuthDataSource.removeInstance();
        authDataSource = null;
    }

    @Override
    public void clearConnectionPool() {
        UrlRequestManager.getInstance().shutdown();
    }

    @Override
    public void forceRefreshToken() throws KSException, NullPointerException {
        forceRefreshToken(authDataSource);
    }

    @Override
    public void forceRefreshToken(KSAuthDataSource authDataSource) throws KSException, NullPointerException {
        if (authDataSource == null || authDataSource.getRefreshToken() == null) {
            throw new NullPointerException("No auth data stored!");
        }
        KSRequest refreshRequest = authDataSource.buildUpdateSessionRequest();
        refreshRequest.setClearTokens(true);
        sendRequest(refreshRequest);
    }

    @Override
    @Nullable
    public String getAccessToken() {
        return authDataSource != null ? authDataSource.getAccessToken() : null;
    }

    @Override
    @Nullable
    public KSSocialAuthDelegate getAuthDelegate() {
        return authDataSource != null ? authDataSource.getAuthDelegate() : null;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public KSException getLocalizedException(int getLocalizedException) {
        // Wraps the given code in a KSDefaultResponse, localizes it, and returns the exception
        // rather than throwing it.
        return new KSException(localizeRequestError(new KSDefaultResponse(getLocalizedException)));
    }

    @Override
    public KSRequestBuilder getRequestBuilder() {
        return requestBuilder;
    }

    /**
     * Resets the settings to their defaults: saving on, no localization provider, and auth data
     * reloaded from the stored instance. The context is kept for the account helpers and passed on
     * to UrlRequestManager.
     */
    public void init(Context appContext) {
        context = appContext;
        authDataSource = KSAuthDataSource.getInstance();
        saveCredentialsEnabled = true;
        localizedResponseProvider = null;
        UrlRequestManager.getInstance().init(appContext);
    }

    @Override
    public boolean isHasAuthData() {
        // A null field is first filled from KSAuthDataSource.getInstance(); the answer is whether
        // a source exists after that.
        if (authDataSource == null) {
            authDataSource = KSAuthDataSource.getInstance();
        }
        return authDataSource != null;
    }

    @Override
    public KSResponse sendRequest(@NonNull KSRequest ksRequest) throws KSException {
        KSResponse response;
        try {
            if (!(ksRequest instanceof KSDefaultRequest)) {
                throw new IllegalArgumentException("Request must be generated by Request Builder!");
            }
            KSDefaultRequest request = ((KSDefaultRequest) ksRequest).clone();
            if (!request.isValidRequest()) {
                throw new IllegalArgumentException("Request must contain endpoint type and action!");
            }

            String urlString;
            final HashMap<String, String> params;
            String tag;
            final HashMap<String, String> headerParams;

            // A request that needs a token fails with localized code 3001 when no non-empty access
            // token is stored.
            if (request.isUseAccessToken()) {
                if (authDataSource != null && !TextUtils.isEmpty(authDataSource.getAccessToken())) {
                    request.setAccessToken(authDataSource.getAccessToken());
                } else {
                    throw getLocalizedException(3001);
                }
            }
            final int method = request.getRequestMethod().value();
            urlString = getURLString(request);
            params = request.getParams();
            headerParams = request.getHeaders();
            tag = request.getTag();
            if (TextUtils.isEmpty(urlString)) {
                throw new IllegalArgumentException("Endpoint type was not recognized!");
            }

            // The permit is taken before sending, so the second acquire below waits for the
            // release in handleResult.
            final Semaphore semaphore = new Semaphore(1);

            semaphore.acquire();
            ResponseCallback responseCallback = new SyncRequestCallback(this, request, semaphore);

            // Custom endpoints carry their params in the URL; every other type sends them in the
            // body.
            UrlRequestManager.ParamsLocation paramsLocation = request.getEndpointType() == KSRequest.VPNURequestEndpointType.VPNURequestEndpointTypeCustom ? UrlRequestManager.ParamsLocation.PARAMS : UrlRequestManager.ParamsLocation.BODY;
            UrlRequestManager.getInstance().sendRequest(request.endpointType, method, urlString, tag, params, headerParams, paramsLocation, responseCallback, responseCallback, true);
            // blocks until the callback releases the semaphore
            semaphore.acquire();
            response = responseCallback.getResponse2();
        } catch (Exception e) {
            // Every failure becomes a response: a KSException supplies its own, and anything else
            // gets code -1 with the exception attached. The checks below then decide whether to
            // return or throw.
            e.printStackTrace();
            response = e instanceof KSException ? ((KSException) e).getResponse() : new KSDefaultResponse(e, -1);
        }
        // A successful result is returned. A result that needs two-factor confirmation throws
        // KSTFAException, which callers can catch separately, and anything else throws
        // KSException.
        if (response.isResultSuccessful()) {
            return response;
        } else if (response.isResultRequireTfa()) {
            throw new KSTFAException(response);
        } else {
            throw new KSException(response);
        }

    }

    @Override
    public void setAuthDelegate(@Nullable KSSocialAuthDelegate delegate) {
        if (authDataSource != null) {
            authDataSource.setAuthDelegate(delegate);
        }
    }

    @Override
    public void setLocalizedResponseProvider(@Nullable LocalizedResponseProvider localizedResponseProvider) {
        this.localizedResponseProvider = localizedResponseProvider;
    }

    @Override
    public void setRequestBuilder(KSRequestBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
        if (authDataSource != null) {
            authDataSource.setRequestBuilder(requestBuilder);
        }
    }

    @Override
    public void trySetAccountByLogin(@NonNull String login) throws SecurityException, AccountsException, TokenExpiredException, KSException, NullPointerException {
        JSONObject accountData = AccountManagerHelper.getAccountInfoJSON(context, login);
        if (accountData == null) {
            throw new AccountsException("There is no account with provided login!");
        }
        KSAuthDataSource accountAuthData;
        try {
            accountAuthData = new KSAuthDataSource(accountData);
        } catch (JSONException e) {
            throw new AccountsException("Retrieved Account seems to be broken.");
        }

        if (accountAuthData.getRefreshToken() != null) {
            try {
                if (new TokenData(accountAuthData.getRefreshToken()).isTokenExpired()) {
                    throw new TokenExpiredException("RH Token is expired!");
                }
            } catch (JSONException | IllegalArgumentException e) {
                // A token that cannot be parsed is only logged, and the refresh is still
                // attempted.
                e.printStackTrace();
            }
        }
        // The restored source gets the current request builder before it builds its refresh
        // request.
        accountAuthData.setRequestBuilder(getRequestBuilder());
        forceRefreshToken(accountAuthData);
    }

    /**
     * Receives the Volley success or error callback, turns it into a KSResponse and calls
     * handleResult; each subclass decides what happens next.
     */
    public abstract class ResponseCallback implements Response.Listener<String>, Response.ErrorListener {
        public KSResponse response;

        @Override
        public void onErrorResponse(VolleyError error) {
            // An error reply whose body is JSON with both "errors" and "meta" is wrapped as HTTP
            // 200 with that body, the same form onResponse produces, so its error code is read
            // from the body. Other replies keep the HTTP status and Volley's message. With no
            // reply at all, the code is 500.
            if (error != null && error.networkResponse != null) {
                String body = new String(error.networkResponse.data);
                if (isErrorResponse(body)) {
                    response = new KSDefaultResponse(HttpURLConnection.HTTP_OK, body);
                } else {
                    response = new KSDefaultResponse(error.networkResponse.statusCode, error.getMessage());
                }
            } else {
                response = new KSDefaultResponse(HttpURLConnection.HTTP_INTERNAL_ERROR);
            }
            handleResult();
        }

        public KSResponse getResponse2() {
            return response;
        }

        public void setResponse(KSResponse response) {
            this.response = response;
        }

        /**
         * Non-JSON text, including an empty body, returns false.
         */
        public boolean isErrorResponse(String jsonString) {
            try {
                JSONObject jOb = new JSONObject(jsonString);
                return jOb.has("errors") && jOb.has("meta");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void onResponse(String s) {
            response = new KSDefaultResponse(HttpURLConnection.HTTP_OK, s);
            handleResult();
        }

        /**
         * Reads response, so the result means something only after one of the callbacks has set
         * it.
         */
        public boolean isSuccessful() {
            return response.isResultSuccessful();
        }

        public abstract void handleResult();
    }
}
