/*
 * Checked, message-only base that WireGuardException extends with source, location and kind.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.wireguard;

/**
 * A WireGuard configuration that can't be read.
 */
public class ConfigParseException extends Exception {
    public ConfigParseException(String message) {
        super(message);
    }
}
