/*
 * Creates a request for an action, one method per endpoint.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.transport;

/**
 * Makes requests for an action on each endpoint: the auth API, the VPN API and the sales API.
 */
public interface KSRequestBuilder {

    KSRequest buildAuthRequest(String action);

    /**
     * Only the auth endpoint takes parameters at build time.
     */
    KSRequest buildAuthRequest(String action, java.util.HashMap<String, String> params);

    KSRequest buildAPIRequest(String action);

    KSRequest buildDordeZoAPIRequest(String action);
}
