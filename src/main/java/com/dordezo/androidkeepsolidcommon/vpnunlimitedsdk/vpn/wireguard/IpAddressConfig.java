/*
 * Value type for an address and a prefix length, compared by both. parse validates text, while the
 * public constructor takes values as given.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.wireguard;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * An interface address with its prefix length, parsed from "a.b.c.d" or "a.b.c.d/n".
 */
public class IpAddressConfig {
    private final InetAddress address;
    private final int prefixLength;

    public IpAddressConfig(InetAddress address, int prefixLength) {
        this.address = address;
        this.prefixLength = prefixLength;
    }

    /**
     * Null or empty input fails early. Otherwise the split keeps at most two parts, so
     * "a.b.c.d/24/1" leaves "24/1" to parseInt, which rejects it.
     */
    public static IpAddressConfig parse(String value) throws JsonParseException {
        if (value == null || value.isEmpty()) {
            throw new JsonParseException("Address is missing");
        }
        String[] parts = value.split("/", 2);
        try {
            // A literal IP is parsed directly. Other text is resolved as a host name, which may
            // need a DNS lookup.
            InetAddress address = InetAddress.getByName(parts[0]);
            // Full-length default: 4 bytes give /32 for IPv4, and 16 bytes give /128 for IPv6.
            int defaultPrefix = address.getAddress().length * 8;
            return new IpAddressConfig(address, parts.length > 1 ? Integer.parseInt(parts[1]) : defaultPrefix);
        } catch (UnknownHostException | NumberFormatException e) {
            throw new JsonParseException("Bad address: " + value);
        }
    }

    public InetAddress getAddress() {
        return address;
    }

    public int getPrefixLength() {
        return prefixLength;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof IpAddressConfig && address.equals(((IpAddressConfig) obj).address)
                && prefixLength == ((IpAddressConfig) obj).prefixLength;
    }

    @Override
    public int hashCode() {
        return 31 * address.hashCode() + prefixLength;
    }

    @Override
    public String toString() {
        return address.getHostAddress() + "/" + prefixLength;
    }
}
