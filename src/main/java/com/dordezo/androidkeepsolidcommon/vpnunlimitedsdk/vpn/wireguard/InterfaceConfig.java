/*
 * Immutable interface settings. Builder checks and converts each field, and toUapiConfig gives the
 * UAPI text. The Parcel methods write every field as text and parse it back, so writer and reader
 * must keep the same field order.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.wireguard;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The [Interface] part of a WireGuard configuration: private key, address and DNS server.
 */
public final class InterfaceConfig implements Parcelable {
    private final String privateKey;
    private final IpAddressConfig address;
    private final InetAddress dnsServer;
    /**
     * Builder always leaves this null. The Parcel path writes it and restores it as it is.
     */
    private final Integer mtu;

    private InterfaceConfig(String privateKey, IpAddressConfig address, InetAddress dnsServer, Integer mtu) {
        this.privateKey = privateKey;
        this.address = address;
        this.dnsServer = dnsServer;
        this.mtu = mtu;
    }

    public IpAddressConfig getAddress() {
        return address;
    }

    public InetAddress getDnsServer() {
        return dnsServer;
    }

    public Integer getMtu() {
        return mtu;
    }

    /**
     * Emits only the private_key line. The address, DNS server and mtu are not part of the UAPI
     * text.
     */
    public String toUapiConfig() {
        return "private_key=" + privateKey + "\n";
    }

    /**
     * Compares key, address and DNS server, and mtu takes no part. hashCode below uses the same
     * three fields, so equal objects hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof InterfaceConfig && privateKey.equals(((InterfaceConfig) obj).privateKey)
                && address.equals(((InterfaceConfig) obj).address) && dnsServer.equals(((InterfaceConfig) obj).dnsServer);
    }

    @Override
    public int hashCode() {
        return (31 * privateKey.hashCode() + address.hashCode()) * 31 + dnsServer.hashCode();
    }

    @Override
    public String toString() {
        return "(Interface " + address + " dns " + dnsServer.getHostAddress() + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(privateKey);
        dest.writeString(address.toString());
        // A literal IP string, so InetAddress.getByName on the reading side parses it without a
        // name lookup.
        dest.writeString(dnsServer.getHostAddress());
        dest.writeValue(mtu);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InterfaceConfig> CREATOR = new Creator<InterfaceConfig>() {
        @Override
        public InterfaceConfig createFromParcel(Parcel in) {
            // Reads in the exact order writeToParcel wrote: key, address, DNS, mtu. Parse failures
            // become IllegalStateException because Creator methods cannot throw checked
            // exceptions.
            try {
                return new InterfaceConfig(in.readString(), IpAddressConfig.parse(in.readString()),
                        InetAddress.getByName(in.readString()), (Integer) in.readValue(Integer.class.getClassLoader()));
            } catch (JsonParseException | UnknownHostException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public InterfaceConfig[] newArray(int size) {
            return new InterfaceConfig[size];
        }
    };

    public static final class Builder {
        private String privateKey;
        private IpAddressConfig address;
        private InetAddress dnsServer;

        /**
         * Converts base64 to hex through Keys.toHex, so a missing, undecodable or non-32-byte key
         * fails here rather than at build().
         */
        public Builder setPrivateKey(String privateKey) throws JsonParseException {
            this.privateKey = Keys.toHex(privateKey);
            return this;
        }

        public Builder setAddress(String address) throws JsonParseException {
            this.address = IpAddressConfig.parse(address);
            return this;
        }

        /**
         * Accepts "a.b.c.d" or "a.b.c.d/n" as an address would, but keeps only the InetAddress and
         * drops any prefix.
         */
        public Builder setDnsServer(String dnsServer) throws JsonParseException {
            this.dnsServer = IpAddressConfig.parse(dnsServer).getAddress();
            return this;
        }

        /**
         * All three setters must have succeeded. Any field still null fails with one message that
         * names all three.
         */
        public InterfaceConfig build() throws JsonParseException {
            if (privateKey == null || address == null || dnsServer == null) {
                throw new JsonParseException("Interface needs a private key, an address and a DNS server");
            }
            return new InterfaceConfig(privateKey, address, dnsServer, null);
        }
    }
}
