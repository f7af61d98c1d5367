/*
 * Describes one API call: endpoint type, action, HTTP method, string parameters and token
 * handling.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.transport;

import androidx.annotation.Nullable;

/**
 * A request to one of the KS endpoints (or a custom URL), built by a KSRequestBuilder.
 */
public interface KSRequest extends Cloneable {

    /**
     * Chooses the base URL. KSDefaultRequestBuilder uses SimplexAuth for auth actions, VpnuAPI for
     * API actions and SimplexAPI for the DordeZo actions.
     */
    enum VPNURequestEndpointType {
        VPNURequestEndpointTypeSimplexAuth,
        VPNURequestEndpointTypeSimplexAPI,
        VPNURequestEndpointTypeVpnuAPI,
        VPNURequestEndpointTypeCustom
    }

    /** HTTP methods, valued as the transport queue numbers them. */
    enum METHOD {
        /**
         * Each value equals its ordinal: GET 0 through DELETE 3.
         */
        GET(0), POST(1), PUT(2), DELETE(3);

        private final int value;

        METHOD(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    void setMethod(METHOD method);

    METHOD getMethod();

    void setClearTokens(boolean need);

    boolean isClearTokens();

    @Nullable
    String getParameterObject(String key);

    void putParameterObject(String key, String object);

    boolean isValidRequest();

    boolean isUseAccessToken();

    /**
     * buildUpdateSessionRequest sets this to false for the token refresh.
     */
    void setUseAccessToken(boolean value);

    String getTag();

    String getAction();

    void setAction(String action);

    /**
     * Narrowed return type, so a copy needs no cast.
     */
    KSRequest clone() throws CloneNotSupportedException;
}
