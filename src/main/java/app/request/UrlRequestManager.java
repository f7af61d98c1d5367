/*
 * Builds and sends string requests to API endpoints whose base URL is chosen by a UrlRotator, and
 * retries failed ones against a rotated URL. sendRequest maps the given URL to the rotator's
 * current URL via prepareUrl and getUrlType, attaches a RetryErrorListener holding every argument,
 * and queues the request through RequestQueueManager. On failure that listener may call
 * sendRequest again with the same arguments. Results and errors reach the caller's listeners on
 * new background threads. The rotator type set is static and shared by every instance.
 */
package app.request;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.entities.UrlType;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator.InternetChecker;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator.UrlRotator;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.json.JSONException;
import org.json.JSONObject;

import util.SetUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;

import toolbox.ApiRequest;

public class UrlRequestManager {

    public static final String logTag = "a";
    public static UrlRequestManager instance;
    public static synchronized UrlRequestManager getInstance() {
        if (instance == null) instance = new UrlRequestManager();
        return instance;
    }

    public Context context;

    /**
     * The set starts with only DEFAULT. Every UrlRotator lookup in this class passes this whole
     * set.
     */
    public static final Set<UrlRotator.ROTATOR_API_TYPE> rotatorTypes = SetUtils.setOf(new UrlRotator.ROTATOR_API_TYPE[]{UrlRotator.ROTATOR_API_TYPE.DEFAULT});
    public static Set getRotatorTypes() {
        return rotatorTypes;
    }

    /**
     * This writes into the static set, so the added types apply to all instances and to the static
     * URL helpers.
     */
    public void addRotatorTypes(Set<UrlRotator.ROTATOR_API_TYPE> rotatorTypes) {
        UrlRequestManager.rotatorTypes.addAll(rotatorTypes);
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Static bridge that lets RetryErrorListener, a static nested class, call the instance method
     * prepareUrl on the manager it was given.
     */
    public static String prepareUrlFor(UrlRequestManager urlRequestManager, KSRequest.VPNURequestEndpointType endpointType, @Nullable String url) throws KSException {
        return urlRequestManager.prepareUrl(endpointType, url);
    }

    public enum ParamsLocation {
        PARAMS,
        BODY
    }

    /**
     * RequestQueueManager is initialised with the same context, so one call sets up both
     * singletons.
     */
    public void init(Context context) {
        RequestQueueManager.getInstance().init(context);

        this.context = context.getApplicationContext();

        {
            org.apache.http.conn.ssl.X509HostnameVerifier hostnameVerifier;
            hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

            final DefaultHttpClient httpClient = new DefaultHttpClient();
            final SchemeRegistry registry = new SchemeRegistry();
            org.apache.http.conn.ssl.SSLSocketFactory socketFactory = org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory();
            socketFactory.setHostnameVerifier(hostnameVerifier);
            registry.register(new Scheme("https", socketFactory, 443));
            SingleClientConnManager mgr = new SingleClientConnManager(httpClient.getParams(), registry);
            DefaultHttpClient httpClient2 = new DefaultHttpClient(mgr, httpClient.getParams());

            // Sets the default verifier for every HttpsURLConnection created afterwards in the
            // process, not only for connections made here.
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        }
    }

    /**
     * params and headers must be non-null, because their toString is logged before anything else.
     * If url is null and endpointType is none of the three mapped types, getUrlType yields
     * UNRESOLVED and url stays null. Throws KSException when the rotator URL cannot be obtained.
     * hasRetry decides whether a failure may be retried or goes straight to errorListener.
     */
    public void sendRequest(KSRequest.VPNURequestEndpointType endpointType, final int method, @Nullable String url, final String tag, final HashMap<String, String> params, final Map<String, String> headers,
                            final app.request.UrlRequestManager.ParamsLocation paramsLocation, final Response.Listener<String> listener,
                            final Response.ErrorListener errorListener, final boolean hasRetry) throws KSException {

        LogUtils.i(logTag, "url = " + url);
        // From here, url is the rotator's current base URL whenever a type was resolved. The retry
        // listener below captures this prepared value and later compares it with what the rotator
        // reports.
        url = prepareUrl(endpointType, url);
        LogUtils.i(logTag, "method = " + method);
        LogUtils.i(logTag, "preparedUrl = " + url);
        LogUtils.i(logTag, "tag = " + tag);
        LogUtils.i(logTag, "params : " + LogUtils.prepareJson(params.toString()));
        LogUtils.i(logTag, "headers : " + LogUtils.prepareMap(headers.toString()));
        Response.Listener<String> onResultListener = new Response.Listener<String>() {
            @Override
            public void onResponse(final String result) {
                LogUtils.d(logTag, "onResponse " + tag + "  " + result.replace(",", ",\n").replace(", ", ",\n").replace("{", "{\n").replace("}", "\n}"));
                // The caller's listener runs on a fresh thread, not on the thread that delivered
                // the response. It may block, but it must switch threads itself for any UI work.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(result);
                    }
                }).start();
            }
        };
        // The listener holds every argument so that a failure can rebuild the identical request
        // through sendRequest.
        RetryErrorListener resultErrorListener = new RetryErrorListener(this, tag, errorListener, hasRetry, endpointType, url, method, params, headers, paramsLocation, listener);

        final String finalUrl = url;
        Request<String> stringRequest = null;

        // With BODY, params are sent as a JSON object in the body. Otherwise they are handed over
        // through getParams, and body handling is left to ApiRequest.
        if (paramsLocation == app.request.UrlRequestManager.ParamsLocation.BODY) {
            stringRequest = new ApiRequest(endpointType, method, finalUrl, onResultListener, resultErrorListener) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return headers;
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    JSONObject jsonObject = new JSONObject();
                    // Every value is put as a string, so params {id=5} give {"id":"5"} and never a
                    // number. A JSONException drops only that key.
                    for (String key : params.keySet()) {
                        try {
                            jsonObject.put(key, params.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The JSON is encoded with the platform default charset.
                    return jsonObject.toString().getBytes();
                }
            };
        } else {
            stringRequest = new ApiRequest(endpointType, method, finalUrl, onResultListener, resultErrorListener) {
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return headers;
                }
            };
        }

        // The policy sets a 30 s timeout, zero Volley retries and no backoff, so repeating a
        // request is left entirely to RetryErrorListener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        stringRequest.setShouldCache(false);
        // The caller's tag is passed on here, and RequestQueueManager appends its random suffix.
        // The request therefore cannot later be found by this exact tag.
        RequestQueueManager.getInstance().addRequest(stringRequest, tag);
    }

    /**
     * Error listener that, when allowed, resends a failed request to a different rotator URL
     * before passing the error to the caller's errorListener. Its fields mirror sendRequest's
     * arguments, and url is the already prepared URL.
     */
    public static class RetryErrorListener implements Response.ErrorListener {
        public final String tag;
        public final boolean hasRetry;
        public final HashMap<String, String> params;
        public final Map<String, String> headers;
        public final int method;
        public final app.request.UrlRequestManager.ParamsLocation paramsLocation;
        public final Response.Listener<String> listener;
        public final String url;
        public final KSRequest.VPNURequestEndpointType endpointType;
        public final UrlRequestManager urlRequestManager;
        public final Response.ErrorListener errorListener;

        public RetryErrorListener(UrlRequestManager urlRequestManager, String tag, Response.ErrorListener errorListener, boolean hasRetry, KSRequest.VPNURequestEndpointType endpointType, String url, int method, HashMap<String, String> params, Map<String, String> headers,
                                  app.request.UrlRequestManager.ParamsLocation paramsLocation, Response.Listener<String> listener) {
            this.urlRequestManager = urlRequestManager;
            this.tag = tag;
            this.errorListener = errorListener;
            this.hasRetry = hasRetry;
            this.endpointType = endpointType;
            this.url = url;
            this.method = method;
            this.params = params;
            this.headers = headers;
            this.paramsLocation = paramsLocation;
            this.listener = listener;
        }

        @Override
        public void onErrorResponse(final VolleyError error) {
            LogUtils.i(logTag, "onErrorResponse " + tag + "  " + error.toString() + "  " + error.getMessage());
            // retryRequest runs on a new thread, so the rotator check and any resend happen off
            // the thread that delivered the error.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        deliverError(RetryErrorListener.this, error);
                    } else {
                        errorListener.onErrorResponse(error);
                    }
                }
            }).start();
        }

        // Resends the request through the current rotator URL, or after a rotation, before reporting the error.
        public final void retryRequest(VolleyError error) {
            LogUtils.i(logTag, "onErrorResponse " + error.getMessage());
            // A retry is attempted only when hasRetry was set and the device reports internet
            // access. Otherwise the error is returned at once.
            if (hasRetry && InternetChecker.Companion.getInstance().isInternetAvailable()) {
                UrlType urlRotatorType = UrlRequestManager.getUrlType(endpointType, url);
                String currentRotatorUrl = null;
                try {
                    currentRotatorUrl = prepareUrlFor(urlRequestManager, endpointType, url);
                } catch (KSException e) {
                    e.printStackTrace();
                }
                LogUtils.i(logTag, "onErrorResponse preparedUrl=" + url);
                LogUtils.i(logTag, "onErrorResponse currentRotatorUrl=" + currentRotatorUrl);

                // First case: the rotator has already moved since the request was sent, so the
                // request goes to the new URL with hasRetry still true. Sent to URL A while the
                // rotator now reports B, it goes to B and may retry again on failure. A null
                // currentRotatorUrl, from a KSException above, skips this case.
                if (currentRotatorUrl != null && !currentRotatorUrl.equals(url)) {
                    try {
                        LogUtils.i(logTag, "retry request");
                        urlRequestManager.sendRequest(endpointType,
                                method,
                                currentRotatorUrl,
                                tag,
                                params,
                                headers,
                                paramsLocation,
                                listener, errorListener, true);
                        return;
                    } catch (KSException e) {
                        e.printStackTrace();
                    }
                }
                LogUtils.i(logTag, "retry request");
                LogUtils.i(logTag, "prepared URL " + url);
                LogUtils.i(logTag, "urlRotatorType " + urlRotatorType);

                // Second case, reached when the rotator still reports the failed URL. Only
                // resolved types can be rotated.
                if (urlRotatorType != UrlType.UNRESOLVED) {
                    String newUrl = null;
                    try {
                        newUrl = prepareUrlFor(urlRequestManager, endpointType, url);
                    } catch (KSException e) {
                        e.printStackTrace();
                        newUrl = "";
                    }
                    boolean isRotated = false;
                    // An unchanged URL means the rotator has to be asked for a new one first.
                    if (newUrl.equals(url)) {
                        // check(true) reports whether a rotation happened. If it returns false,
                        // the error is passed on.
                        isRotated = UrlRotator.Companion.getInstance(UrlRequestManager.getRotatorTypes()).check(true);
                    } else {
                        isRotated = true;
                    }
                    LogUtils.i(logTag, "isRotated " + isRotated);
                    if (isRotated) {
                        try {
                            // The old url is passed here because sendRequest's prepareUrl maps it
                            // to the rotated URL. With hasRetry false, a failure of this resend
                            // goes straight to errorListener, which limits this path to one extra
                            // attempt.
                            urlRequestManager.sendRequest(endpointType,
                                    method,
                                    url,
                                    tag,
                                    params,
                                    headers,
                                    paramsLocation,
                                    listener, errorListener, false);
                            return;
                        } catch (KSException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            LogUtils.i(logTag, "return error " + error.getMessage());
            // Reached when retrying is off, there is no internet access, no rotation occurred, or
            // a resend threw KSException.
            errorListener.onErrorResponse(error);
        }

        public static void deliverError(RetryErrorListener listener, VolleyError error) {
            listener.retryRequest(error);
        }
    }

    public static UrlType getUrlType(KSRequest.VPNURequestEndpointType endpointType, @Nullable String url) {
        switch (endpointType) {
            case VPNURequestEndpointTypeSimplexAuth:
                return UrlType.AUTH_SIMPLEX;
            case VPNURequestEndpointTypeSimplexAPI:
                return UrlType.API_SIMPLEX;
            case VPNURequestEndpointTypeVpnuAPI:
                return UrlType.API_VPNU;
        }
        UrlType urlRotatorType = UrlType.UNRESOLVED;
        try {
            if (url.equals("https://api.vendor-one.example/api/v1") ||
                    url.equals("https://dev-api.vendor-one.example/api/v1") ||
                    hasPrefix(url, "https://api-vp") ||
                    hasPrefix(url, "https://dev-api-vp") ||
                    url.equals(UrlRotator.Companion.getInstance(rotatorTypes).getCurrentUrls().getApiVp())) {
                urlRotatorType = UrlType.API_VPNU;
            } else if (url.equals("https://api.vendor-two.example/api/v1") ||
                    url.equals("https://dev-api.vendor-two.example/api/v1") ||
                    hasPrefix(url, "https://api-sx") ||
                    hasPrefix(url, "https://dev-api-sx") ||
                    url.equals(UrlRotator.Companion.getInstance(rotatorTypes).getCurrentUrls().getApiSx())) {
                urlRotatorType = UrlType.API_SIMPLEX;
            } else if (url.equals("https://auth.vendor-two.example/api/v1") ||
                    url.equals("https://dev-auth.vendor-two.example/api/v1") ||
                    hasPrefix(url, "https://auth-sx") ||
                    hasPrefix(url, "https://dev-auth-sx") ||
                    url.equals(UrlRotator.Companion.getInstance(rotatorTypes).getCurrentUrls().getAuthSx())) {
                urlRotatorType = UrlType.AUTH_SIMPLEX;
            }
        } catch (NullPointerException e) {
            LogUtils.i(logTag, "Error while getting UrlRotator type! Url is null." + e.getMessage());
            e.printStackTrace();
        }

        return urlRotatorType;
    }

    /**
     * Returns the rotator's current URL for type, read from the same shared rotator set.
     */
    public static String getCurrentUrl(UrlType type) throws KSException {
        String url = UrlRotator.Companion.getInstance(rotatorTypes).getCurrentUrls().getUrlByType(type);
        url = unwrapUrl(url);
        return url;
    }

    /**
     * url must be non-null. A null url throws NullPointerException, which getUrlType catches.
     */
    public static boolean hasPrefix(@Nullable String url, String prefix) {
        return url.startsWith(prefix);
    }

    /**
     * Unresolved URLs pass through unchanged. Resolved ones are replaced by the whole current
     * rotator URL, so any path after a matched prefix is dropped. A url equal to the rotator's
     * getApiVp value maps to API_VPNU and back to getApiVp, which may be a newer value after a
     * rotation.
     */
    public final String prepareUrl(KSRequest.VPNURequestEndpointType endpointType, @Nullable String url) throws KSException {
        LogUtils.i(logTag, "prepareUrl " + url);
        UrlType urlRotatorType = getUrlType(endpointType, url);
        if (urlRotatorType != UrlType.UNRESOLVED) {
            url = getCurrentUrl(urlRotatorType);
            LogUtils.i(logTag, "preparedUrl " + url);
        }
        return url;
    }

    public static String getAuthSxUrl() throws KSException {
        return unwrapUrl(UrlRotator.Companion.getInstance(rotatorTypes).getCurrentUrls().getAuthSx());
    }

    public static String getApiSxUrl() throws KSException {
        return unwrapUrl(UrlRotator.Companion.getInstance(rotatorTypes).getCurrentUrls().getApiSx());
    }

    public static String getApiVpUrl() throws KSException {
        return unwrapUrl(UrlRotator.Companion.getInstance(rotatorTypes).getCurrentUrls().getApiVp());
    }

    @Nullable
    public static String unwrapUrl(String url) throws KSException {
        return url;
    }

    public void cancelAll() {
        RequestQueueManager.getInstance().cancelAll();
    }

    /**
     * Stops the HTTP stack under the shared queue, whereas cancelAll only cancels requests.
     */
    public void shutdown() {
        RequestQueueManager.getInstance().stop();
    }

}
