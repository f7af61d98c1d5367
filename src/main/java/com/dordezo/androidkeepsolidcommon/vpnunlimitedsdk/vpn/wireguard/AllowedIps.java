/*
 * Thin wrapper over IpAddressConfig. parse reuses its rules and toString gives its
 * "address/prefix" text, so "a.b.c.d" becomes "a.b.c.d/32".
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.wireguard;

/**
 * A range of addresses routed to a peer.
 */
public final class AllowedIps {
    public final IpAddressConfig range;

    private AllowedIps(IpAddressConfig range) {
        this.range = range;
    }

    public static AllowedIps parse(String value) throws JsonParseException {
        return new AllowedIps(IpAddressConfig.parse(value));
    }

    @Override
    public String toString() {
        return range.toString();
    }
}
