/*
 * Builds request descriptors of two kinds. Endpoint requests get a standard set of device and app
 * parameters, a signed authorization header and the PUT method. Custom-URL requests pass their
 * caller-supplied params and headers through unchanged. The application id, service prefix, secret
 * and version are static and shared by every instance, so the static setters must run before
 * getParams or getHeaders to take effect. getHeaders signs the output of getParams, so parameters
 * must be complete before headers are built.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.protocol;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.SXDevAppInfoManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.jni.VPNUUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class KSDefaultRequest implements KSRequest {
    private static final String SDK_APP_VERSION = "1.0";
    private final static String DEFAULT_SERVICE_PREFIX = "com.dordezo.vpn-sdk.";

    //region headers

    private static String HEADER_APPLICATION_ID   = "X-DordeZo-ApplicationId";
    private static String HEADER_AUTHORIZATION    = "X-DordeZo-Authorization";
    private static String HEADER_ACCESS_TOKEN     = "X-KS-ACCESS-TOKEN";
    private static String HEADER_CONTENTTYPE      = "Content-Type";
    private static String HEADER_QA_BUILD         = "QA";
    //endregion


    //region request keys

    private static final String REQUEST_KEY_ACTION = "action";

    //endregion

    @NonNull
    protected VPNURequestEndpointType endpointType;
    protected METHOD method;
    private boolean clearTokens = false;

    /**
     * Process-wide settings written only by the static setters; they hold their initial values
     * until those setters are called.
     */
    private static String APPLICATION_ID      = "";
    private static String APPLICATION_VERSION = "";
    private static String APPLICATION_SECRET  = "";
    private static int    FEATURE_MASK        = 1;
    private static String SERVICE_PREFIX = DEFAULT_SERVICE_PREFIX;

    protected String action;
    protected boolean useAccessToken;
    protected @Nullable String accessToken;
    protected String customUrl;
    protected String tag;
    protected @Nullable HashMap<String, String> params;
    protected @Nullable HashMap<String, String> headers;


    /**
     * Base constructor for the other constructors: action stays null, useAccessToken false and
     * method null.
     */
    public KSDefaultRequest(@NonNull VPNURequestEndpointType type) {
        endpointType = type;
        params = new HashMap<>();
        headers = new HashMap<>();

    }

    /**
     * The action is kept three ways: as the field, as the tag and as the "action" parameter.
     * useAccessToken defaults to true here.
     */
    public KSDefaultRequest(@NonNull VPNURequestEndpointType type, @Nullable String action) {
        this(type);
        this.action = action;
        useAccessToken = true;
        tag = action;

        putParameterObject(REQUEST_KEY_ACTION, action);
    }

    /**
     * Used only by clone, to restore a tag that may differ from the action.
     */
    private KSDefaultRequest(@NonNull VPNURequestEndpointType type, @Nullable String action, @Nullable String tag, @Nullable HashMap<String, String> params) {
        this(type, action, params);
        this.tag = tag;
    }

    /**
     * Caller params are added after the "action" entry, so a caller key "action" replaces it.
     * params must be non-null because putAll reads it.
     */
    public KSDefaultRequest(@NonNull VPNURequestEndpointType type, @Nullable String action, @Nullable HashMap<String, String> params) {
        this(type, action);

        this.params.putAll(params);
    }

    /**
     * A custom-URL request does not use the access token and is tagged with its URL.
     */
    public KSDefaultRequest(@NonNull String url) {
        this(VPNURequestEndpointType.VPNURequestEndpointTypeCustom);

        this.customUrl = url;
        this.useAccessToken = false;
        this.tag = url;
    }

    public KSDefaultRequest(@NonNull String url, @Nullable HashMap<String, String> params) {
        this(url);

        this.params.putAll(params);
    }

    /**
     * method may stay null here; getRequestMethod later turns null into PUT.
     */
    public KSDefaultRequest(@NonNull String url, @Nullable HashMap<String, String> map, @Nullable METHOD method) {
        this(url);

        params.putAll(map);
        this.method = method;
    }

    public KSDefaultRequest(@NonNull String url, @Nullable HashMap<String, String> map, @Nullable HashMap<String, String> head, @Nullable METHOD method) {
        this(url);

        params.putAll(map);
        this.method = method;
        headers.putAll(head);
    }

    /**
     * Copies the merged parameters, defaults included, into a JSONObject and passes its string
     * form with the shared secret to calculateKey.
     */
    private String getAuthorizationString() {
        JSONObject authParams = new JSONObject();
        HashMap<String, String> params = getParams();

        Iterator<String> iter = params.keySet().iterator();
        String key;
        String value;

        while (iter.hasNext()) {
            key = iter.next();
            value = params.get(key);

            try {
                authParams.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return VPNUUtils.calculateKey(authParams.toString(), APPLICATION_SECRET);
    }

    /**
     * The application id is appended only while the prefix is still the default, e.g. id "42"
     * gives "com.dordezo.vpn-sdk.42". A prefix set by setApplicationID is returned alone, without
     * the id.
     */
    private String getServiceString() {
        String result = SERVICE_PREFIX;

        if (result.equals(DEFAULT_SERVICE_PREFIX)) {
            result = String.format("%s%s", SERVICE_PREFIX, APPLICATION_ID);
        }

        return result;
    }

    /**
     * A dotted id is split at its last segment: "com.example.app" sets the id to "app" and the
     * prefix to "com.example", with no trailing dot. An all-digit id such as "12345" is stored as
     * is and leaves the prefix alone. A dotless non-digit id like "abc" sets the id to "abc" and
     * the prefix to "", so getServiceString then returns "".
     */
    public static void setApplicationID(String applicationID) {
        if (!TextUtils.isDigitsOnly(applicationID)) {
            String[] splitString = applicationID.split("\\.");
            APPLICATION_ID = splitString[splitString.length-1];

            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < splitString.length - 1; i++) {
                if (i == 0) {
                    buffer.append(splitString[i]);
                } else {
                    buffer.append("."+splitString[i]);
                }
            }
            SERVICE_PREFIX = buffer.toString();
        } else {
            APPLICATION_ID = applicationID;
        }
    }

    public static void setApplicationSecret(String secret) {
        APPLICATION_SECRET = secret;
    }

    public static void setApplicationVersion(String version) { APPLICATION_VERSION = version; }

    @Override
    public void setMethod(METHOD method) {
        this.method = method;
    }

    @Override
    public METHOD getMethod() {
        return method;
    }

    @Override
    public void setClearTokens(boolean need) {
        clearTokens = need;
    }

    @Override
    public boolean isClearTokens() {
        return clearTokens;
    }

    private void setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
    }

    @Nullable
    @Override
    public String getParameterObject(String key) {
        return params.get(key);
    }

    @Override
    public void putParameterObject(String key, String object) {
        params.put(key, object);
    }

    /**
     * Builds a new map on each call, with defaults first and instance params added after, so an
     * instance param with the same key (for example "locale") wins. Custom endpoints get only the
     * instance params. The feature-mask key added depends on the endpoint type.
     */
    public @Nullable HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();

        if(this.endpointType != VPNURequestEndpointType.VPNURequestEndpointTypeCustom) {
            params.put("device", SXDevAppInfoManager.deviceName());
            params.put("deviceid", SXDevAppInfoManager.deviceID());
            params.put("platform", SXDevAppInfoManager.platform());
            params.put("platformversion", SXDevAppInfoManager.osVersion());
            params.put("appversion", APPLICATION_VERSION);
            params.put("sdkversion", SDK_APP_VERSION);
            params.put("service", getServiceString());
            params.put("locale", Locale.getDefault().getLanguage());
            params.put("time_zone", SXDevAppInfoManager.androidGMT());

            if(endpointType == VPNURequestEndpointType.VPNURequestEndpointTypeVpnuAPI) {
                params.put("client_features_vpn", String.valueOf(SXDevAppInfoManager.getInstance().getVpnFeatureMask()));
            }

            if(endpointType == VPNURequestEndpointType.VPNURequestEndpointTypeSimplexAPI) {
                params.put("client_features_sales", String.valueOf(SXDevAppInfoManager.getInstance().getSalesFeatureMask()));
            }
        }

        params.putAll(this.params);

        return params;
    }

    /**
     * For endpoint requests, the instance headers field is ignored. Building the headers also
     * forces method to PUT, overriding any earlier setMethod. For custom requests, the instance
     * headers are copied and method is left as it is.
     */
    public @Nullable HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();

        if(this.endpointType != VPNURequestEndpointType.VPNURequestEndpointTypeCustom) {
            // The signature covers the full output of getParams, including the defaults and the
            // action.
            String auth = getAuthorizationString();
            headers.put(HEADER_APPLICATION_ID, APPLICATION_ID);
            headers.put(HEADER_AUTHORIZATION, auth);
            if (SXDevAppInfoManager.isQaBuild()) {
                headers.put(HEADER_QA_BUILD, "1");
            }
            // The token header depends only on accessToken being non-empty, not on the
            // useAccessToken flag.
            if (!TextUtils.isEmpty(accessToken)) {
                headers.put(HEADER_ACCESS_TOKEN, accessToken);
            }

            // non-custom endpoints are always sent with PUT
            method = METHOD.PUT;
        } else {
            headers.putAll(this.headers);
        }

        return headers;
    }

    @Override
    public boolean isValidRequest() {
        // Custom requests are always valid; endpoint requests need a non-empty action.
        if(endpointType == VPNURequestEndpointType.VPNURequestEndpointTypeCustom) {
            return true;
        }

        return (!TextUtils.isEmpty(action) && endpointType != null);
    }

    @Override
    public boolean isUseAccessToken() {
        return useAccessToken;
    }

    @Override
    public void setUseAccessToken(boolean value) {
        useAccessToken = value;
    }

    public void setAccessToken(@NonNull String accessToken) {
        this.accessToken = accessToken;
    }

    public VPNURequestEndpointType getEndpointType() {
        return endpointType;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    @NonNull
    public METHOD getRequestMethod()
    {
        // A null method is set to PUT and stored, so later getMethod calls also see PUT.
        if (method == null)
            method = METHOD.PUT;

        return method;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public void setAction(String action) {
        this.action = action;
        // For custom requests the action is kept only in the field and is not added to the params.
        if (endpointType != VPNURequestEndpointType.VPNURequestEndpointTypeCustom) {
            putParameterObject(REQUEST_KEY_ACTION, action);
        }
    }

    @Override
    public KSDefaultRequest clone()  throws CloneNotSupportedException {
        KSDefaultRequest requestClone = null;

        if(this.endpointType != VPNURequestEndpointType.VPNURequestEndpointTypeCustom) {
            // Goes through the private constructor, which adds the action again, then the copied
            // params, then sets the saved tag. The HashMap clone is shallow, but its String values
            // are immutable.
            requestClone = new KSDefaultRequest(this.endpointType, this.action, this.tag, (HashMap<String, String>) this.params.clone());
        } else {
            requestClone = new KSDefaultRequest(this.customUrl, (HashMap<String, String>) this.params.clone(), (HashMap<String, String>) this.headers.clone(), method);
        }
        // Set after construction because the constructors force this flag: true for endpoint
        // requests, false for custom URLs.
        requestClone.setUseAccessToken(this.useAccessToken);
        requestClone.setMethod(method);

        return requestClone;
    }

}
