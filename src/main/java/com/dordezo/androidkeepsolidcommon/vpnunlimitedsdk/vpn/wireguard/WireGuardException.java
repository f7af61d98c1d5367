/*
 * Adds three public tags to a ConfigParseException. Each enum holds one constant, so a tag is
 * either that constant or null.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.wireguard;

/**
 * A WireGuard configuration error: where it came from, where it sits and what kind it is.
 */
public class WireGuardException extends ConfigParseException {
    public enum ErrorSource { CONFIG }

    public enum ErrorLocation { TOP_LEVEL }

    public enum ErrorKind { SYNTAX_ERROR }

    public final ErrorSource source;
    public final ErrorLocation location;
    public final ErrorKind kind;

    /**
     * The message goes to the superclass, and the tags are stored unchecked.
     */
    public WireGuardException(ErrorSource source, ErrorLocation location, ErrorKind kind, String message) {
        super(message);
        this.source = source;
        this.location = location;
        this.kind = kind;
    }
}
