/*
 * Holds the rotator's API URLs with a working flag for each, and answers whether a set of API
 * types is fully usable and which URL a UrlType uses.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.transport.entities

import com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator.UrlRotator

/**
 * The rotator's current API URLs, kept as JSON in the SDK preferences (URL_ROTATOR_RESULTS), each
 * with a flag saying the rotator found it working.
 */
data class UrlRotatorResult(
    val apiVpValid: Boolean = false,
    val apiVp: String? = null,
    val authSxValid: Boolean = false,
    val authSx: String? = null,
    val apiSxValid: Boolean = false,
    val apiSx: String? = null,
    val apiLiteValid: Boolean = false,
    val apiLite: String? = null,
    val apiFirewallValid: Boolean = false,
    val apiFirewall: String? = null
) {
    /** True when every URL the given API types need is set and was found working. */
    fun isUrlsValid(apiTypes: Set<UrlRotator.ROTATOR_API_TYPE>): Boolean {
        // DEFAULT needs all three of vpnu API, simplex auth and simplex API. A valid flag with an
        // empty URL still fails, so apiVpValid true with apiVp "" gives false.
        if (apiTypes.contains(UrlRotator.ROTATOR_API_TYPE.DEFAULT) &&
            !(apiVpValid && !apiVp.isNullOrEmpty() && authSxValid && !authSx.isNullOrEmpty() && apiSxValid && !apiSx.isNullOrEmpty())
        ) return false
        if (apiTypes.contains(UrlRotator.ROTATOR_API_TYPE.LITE) && !(apiLiteValid && !apiLite.isNullOrEmpty())) return false
        if (apiTypes.contains(UrlRotator.ROTATOR_API_TYPE.FIREWALL) && !(apiFirewallValid && !apiFirewall.isNullOrEmpty())) return false
        // An empty type set always passes.
        return true
    }

    /**
     * Gives the URL whatever its valid flag; lite and firewall have no UrlType, and UNRESOLVED
     * gives null.
     */
    fun getUrlByType(type: UrlType): String? = when (type) {
        UrlType.AUTH_SIMPLEX -> authSx
        UrlType.API_SIMPLEX -> apiSx
        UrlType.API_VPNU -> apiVp
        UrlType.UNRESOLVED -> null
    }
}
