/*
 * Each update delivers one status as a long value.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.transport.wisetls.androidWiseTls;

/**
 * Receives the WISE TLS library's status codes.
 */
public interface StatusListener {
    void statusUpdate(long status);
}
