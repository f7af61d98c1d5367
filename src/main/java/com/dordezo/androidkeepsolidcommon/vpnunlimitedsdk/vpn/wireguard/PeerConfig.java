/*
 * Peer settings built through Builder, which converts keys to hex and splits the endpoint, then
 * rendered by toUapiConfig as key=value lines. Equality uses only the public key and the endpoint
 * text. The Parcel methods use one fixed field order, with the endpoint split into host and port.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.wireguard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The [Peer] part of a WireGuard configuration: the server's key, endpoint and allowed ranges.
 */
public final class PeerConfig implements Parcelable {
    private final String publicKey;
    /**
     * null when no pre-shared key was given, and toUapiConfig then leaves out its line.
     */
    private final String preSharedKey;
    private final Endpoint endpoint;
    /**
     * 0 when the builder never set it, and still written as a line.
     */
    private final int persistentKeepalive;
    /**
     * Each entry is already "address/prefix" text from AllowedIps.toString.
     */
    private final List<String> allowedIps;

    private PeerConfig(String publicKey, String preSharedKey, Endpoint endpoint, int persistentKeepalive, List<String> allowedIps) {
        this.publicKey = publicKey;
        this.preSharedKey = preSharedKey;
        this.endpoint = endpoint;
        this.persistentKeepalive = persistentKeepalive;
        this.allowedIps = allowedIps;
    }

    public Endpoint getEndpoint() {
        return endpoint;
    }

    /**
     * Builds one line per value. A peer with two ranges and no pre-shared key gives public_key,
     * endpoint, persistent_keepalive_interval and two allowed_ip lines, five in all.
     */
    public String toUapiConfig() {
        StringBuilder sb = new StringBuilder();
        sb.append("public_key=").append(publicKey).append('\n');
        if (preSharedKey != null) {
            sb.append("preshared_key=").append(preSharedKey).append('\n');
        }
        // Endpoint.toString gives host:port, so endpoint h:51820 is written as endpoint=h:51820.
        sb.append("endpoint=").append(endpoint).append('\n');
        sb.append("persistent_keepalive_interval=").append(persistentKeepalive).append('\n');
        for (String allowedIp : allowedIps) {
            sb.append("allowed_ip=").append(allowedIp).append('\n');
        }
        return sb.toString();
    }

    /**
     * Compares public key and endpoint text only. hashCode combines the same two values, so equal
     * peers hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof PeerConfig && publicKey.equals(((PeerConfig) obj).publicKey)
                && endpoint.toString().equals(((PeerConfig) obj).endpoint.toString());
    }

    @Override
    public int hashCode() {
        return 31 * publicKey.hashCode() + endpoint.toString().hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(publicKey);
        // writeString accepts null, so a missing pre-shared key survives the round trip as null.
        dest.writeString(preSharedKey);
        dest.writeString(endpoint.getHost());
        dest.writeInt(endpoint.getPort());
        dest.writeInt(persistentKeepalive);
        dest.writeStringList(allowedIps);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PeerConfig> CREATOR = new Creator<PeerConfig>() {
        @Override
        public PeerConfig createFromParcel(Parcel in) {
            String publicKey = in.readString();
            String preSharedKey = in.readString();
            // Host and port are read in the order they were written and joined back into an
            // Endpoint.
            Endpoint endpoint = new Endpoint(in.readString(), in.readInt());
            int keepalive = in.readInt();
            List<String> allowedIps = new ArrayList<>();
            in.readStringList(allowedIps);
            return new PeerConfig(publicKey, preSharedKey, endpoint, keepalive, allowedIps);
        }

        @Override
        public PeerConfig[] newArray(int size) {
            return new PeerConfig[size];
        }
    };

    /**
     * A host and port, from "host:port".
     */
    public static final class Endpoint {
        private final String host;
        private final int port;

        public Endpoint(String host, int port) {
            this.host = host;
            this.port = port;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        @Override
        public String toString() {
            return host + ":" + port;
        }
    }

    public static final class Builder {
        private String publicKey;
        private String preSharedKey;
        private Endpoint endpoint;
        private int persistentKeepalive;
        /**
         * build() passes this list itself to the PeerConfig rather than a copy.
         */
        private final List<String> allowedIps = new ArrayList<>();

        public Builder addAllowedIp(AllowedIps allowedIp) {
            allowedIps.add(allowedIp.toString());
            return this;
        }

        public Builder setPreSharedKey(String preSharedKey) throws JsonParseException {
            // null and empty both mean no pre-shared key. Anything else must be a valid 32-byte
            // base64 key.
            this.preSharedKey = preSharedKey == null || preSharedKey.isEmpty() ? null : Keys.toHex(preSharedKey);
            return this;
        }

        public Builder setPersistentKeepalive(int persistentKeepalive) {
            this.persistentKeepalive = persistentKeepalive;
            return this;
        }

        public Builder setPublicKey(String publicKey) throws JsonParseException {
            this.publicKey = Keys.toHex(publicKey);
            return this;
        }

        /**
         * Splits at the last colon so the port is the text after it: "h:51820" gives host h and
         * port 51820. Null input or a leading colon (colon <= 0) fails, and "h:" or a non-numeric
         * port fails in parseInt.
         */
        public Builder setEndpoint(String endpoint) throws JsonParseException {
            int colon = endpoint == null ? -1 : endpoint.lastIndexOf(':');
            if (colon <= 0) {
                throw new JsonParseException("Endpoint needs a host and a port");
            }
            try {
                this.endpoint = new Endpoint(endpoint.substring(0, colon), Integer.parseInt(endpoint.substring(colon + 1)));
            } catch (NumberFormatException e) {
                throw new JsonParseException("Bad endpoint port: " + endpoint);
            }
            return this;
        }

        /**
         * Unset fields pass through as null or 0.
         */
        public PeerConfig build() {
            return new PeerConfig(publicKey, preSharedKey, endpoint, persistentKeepalive, allowedIps);
        }
    }
}
