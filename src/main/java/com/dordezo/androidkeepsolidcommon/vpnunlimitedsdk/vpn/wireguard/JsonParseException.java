/*
 * Checked, message-only exception raised by this package's parse and builder methods.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.wireguard;

/**
 * A value of the WireGuard JSON that is missing or malformed.
 */
public class JsonParseException extends Exception {
    public JsonParseException(String message) {
        super(message);
    }
}
