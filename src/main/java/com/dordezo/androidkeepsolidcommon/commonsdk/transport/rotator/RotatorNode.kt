package com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator

/** One node of the decrypted node token: a domain and the subdomain of each API on it. */
data class RotatorNode(
    val domain: String? = null,
    val apiVpSubdomain: String? = null,
    val authSxSubdomain: String? = null,
    val apiSxSubdomain: String? = null,
    val liteSubdomain: String? = null,
    val firewallSubdomain: String? = null
)
