/*
 * Builds KSDefaultRequests. Each call makes a new request that holds only the endpoint type, the
 * action and, for one auth variant, the params; no state is shared between calls.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.protocol;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;

/**
 * Builds KSDefaultRequests: auth actions go to the auth API, "API" actions to the VPN API and
 * the company ("DordeZo") API actions to the sales API.
 */
public class KSDefaultRequestBuilder implements KSRequestBuilder {

    private final String sxSupportURL;
    private final String sxSupportURLInfo;
    private final String serviceVersion;

    public KSDefaultRequestBuilder(String sxSupportURL, String sxSupportURLInfo, String serviceVersion) {
        this.sxSupportURL = sxSupportURL;
        this.sxSupportURLInfo = sxSupportURLInfo;
        this.serviceVersion = serviceVersion;
    }

    @Override
    public KSRequest buildAuthRequest(String action) {
        return new KSDefaultRequest(KSRequest.VPNURequestEndpointType.VPNURequestEndpointTypeSimplexAuth, action);
    }

    @Override
    public KSRequest buildAuthRequest(String action, java.util.HashMap<String, String> params) {
        // The only builder that passes parameters at construction.
        return new KSDefaultRequest(KSRequest.VPNURequestEndpointType.VPNURequestEndpointTypeSimplexAuth, action, params);
    }

    @Override
    public KSRequest buildAPIRequest(String action) {
        return new KSDefaultRequest(KSRequest.VPNURequestEndpointType.VPNURequestEndpointTypeVpnuAPI, action);
    }

    @Override
    public KSRequest buildDordeZoAPIRequest(String action) {
        // DordeZo actions go to the SimplexAPI endpoint type, not to VpnuAPI.
        return new KSDefaultRequest(KSRequest.VPNURequestEndpointType.VPNURequestEndpointTypeSimplexAPI, action);
    }
}
