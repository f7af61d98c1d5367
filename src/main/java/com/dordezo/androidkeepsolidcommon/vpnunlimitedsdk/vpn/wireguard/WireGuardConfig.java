/*
 * Holds one WireGuard tunnel setup, made of an interface section, a single peer, the raw key
 * strings, a region name and description, and an enabled flag. It converts that setup to and from
 * flat JSON, an Android Parcel, and UAPI text. fromJson reads the JSON fields and builds a
 * PeerConfig and an InterfaceConfig through their own builders. It then passes both sections and
 * the keys through WireGuardConfig.Builder, which rejects a missing interface section, and sets
 * the region and enabled values on the built object. Equality and hashing look only at the two
 * sections.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.wireguard;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Class that encapsulates a WireGuard tunnel configuration with its region information.
 */

public final class WireGuardConfig implements Parcelable {
    
    /**
     * Never null on the builder path, because both build() and the constructor check it. The
     * Parcel constructor stores whatever the parcel holds.
     */
    public final InterfaceConfig interfaceConfig;
    /**
     * Holds the only peer, which is why toString reports a fixed peer count. Neither the builder
     * nor the constructor checks it for null.
     */
    public final PeerConfig peerConfig;

    /**
     * The raw key strings are kept beside the parsed sections so toJson can write them back as
     * given. They take no part in equals or hashCode.
     */
    public String preSharedKey;
    public String serverPublicKey;
    public String privateKey;

    /**
     * Starts false. fromJson sets it from is_enabled after build(), because the builder has no
     * field for it.
     */
    public boolean enabled = false;
    public String regionName;
    public String regionDescription;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: two parcelables, five
     * strings, then one byte. Reordering one side without the other shifts every later field.
     */
    public WireGuardConfig(Parcel in) {
        interfaceConfig = in.readParcelable(InterfaceConfig.class.getClassLoader());
        peerConfig = in.readParcelable(PeerConfig.class.getClassLoader());
        preSharedKey = in.readString();
        serverPublicKey = in.readString();
        privateKey = in.readString();
        regionName = in.readString();
        regionDescription = in.readString();
        // Any nonzero byte counts as true, though writeToParcel only writes 1 or 0.
        enabled = in.readByte() != 0;
    }

    /**
     * Leaves the region fields null and enabled false. Callers such as fromJson set them
     * afterwards.
     */
    public WireGuardConfig(Builder builder, String preSharedKey, String serverPublicKey, String privateKey) {
        final InterfaceConfig theInterfaceConfig = Builder.getInterfaceConfig(builder);
        // Repeats the check in Builder.build() so a direct call with an incomplete builder also
        // fails, here with NullPointerException.
        if (theInterfaceConfig == null) {
            throw new NullPointerException("An [Interface] section is required");
        }
        interfaceConfig = theInterfaceConfig;
        peerConfig = Builder.getPeerConfig(builder);
        this.preSharedKey = preSharedKey;
        this.serverPublicKey = serverPublicKey;
        this.privateKey = privateKey;
    }

    public static WireGuardConfig fromJson(@NonNull JSONObject jsonObject) throws WireGuardException {
        Builder builder = new Builder();

        try {
            // A null fallback makes a missing key come back as null, so later steps can tell an
            // absent field from a present one.
            String internalIp = jsonObject.optString("internal_ip", null);
            String hostName = jsonObject.optString("hostname", null);
            // The endpoint becomes host:port only when both keys exist, so hostname h with port
            // 51820 gives h:51820. With no port it is the bare host, and with no hostname it is
            // null.
            String endpoint = hostName != null && jsonObject.optString("port", null) != null ? hostName  + ":" + jsonObject.optString("port", null) : hostName;
            String dnsAddresses = jsonObject.optString("dns_server", null);
            String privateKey = jsonObject.optString("private_key", null);
            String serverPublicKey = jsonObject.optString("server_public_key", null);
            String preSharedKey = jsonObject.optString("psk", null);
            // The region fields fall back to empty strings, unlike the address and key fields,
            // which fall back to null.
            boolean isEnabled = jsonObject.optBoolean("is_enabled", false);
            String regionName = jsonObject.optString("region_name", "");
            String regionDescription = jsonObject.optString("region_desc", "");

            builder.setPeerConfig(new PeerConfig.Builder()
                    .addAllowedIp(AllowedIps.parse("0.0.0.0/0"))
                    .setPreSharedKey(preSharedKey)
                    .setPersistentKeepalive(0)
                    .setPublicKey(serverPublicKey)
                    .setEndpoint(endpoint)
                    .build())
                    .setInterfaceConfig(new InterfaceConfig.Builder()
                            .setPrivateKey(privateKey)
                            .setDnsServer(dnsAddresses)
                            .setAddress(internalIp)
                            .build())
                    .setKeys(preSharedKey, serverPublicKey, privateKey);

            // build() throws IllegalArgumentException when the interface config is null, and that
            // exception is not caught below.
            WireGuardConfig config = builder.build();
            config.setEnabled(isEnabled);
            config.setRegionName(regionName);
            config.setRegionDescription(regionDescription);
            return config;
        } catch (JsonParseException jsonException) {
            // A JsonParseException raised while building is logged and rethrown as a
            // WireGuardException marking a top-level config syntax error.
            jsonException.printStackTrace();
            throw new WireGuardException(WireGuardException.ErrorSource.CONFIG, WireGuardException.ErrorLocation.TOP_LEVEL, WireGuardException.ErrorKind.SYNTAX_ERROR, "Parse exception!");
        }
    }

    /**
     * Writes the keys fromJson reads, but takes the address, endpoint and DNS from the parsed
     * sections. The endpoint is split back into separate hostname and port values.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
            jsonObject.put("internal_ip", getInterfaceConfig().getAddress().getAddress().getHostAddress());
            jsonObject.put("hostname", getPeerConfig().getEndpoint().getHost());
            jsonObject.put("port", getPeerConfig().getEndpoint().getPort());
            jsonObject.put("dns_server", getInterfaceConfig().getDnsServer().getHostAddress());
            jsonObject.put("private_key", privateKey);
            jsonObject.put("server_public_key", serverPublicKey);
            jsonObject.put("psk", preSharedKey);
            jsonObject.put("is_enabled", enabled);
            jsonObject.put("region_name", regionName);
            jsonObject.put("region_desc", regionDescription);

        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public InterfaceConfig getInterfaceConfig() {
        return interfaceConfig;
    }

    public PeerConfig getPeerConfig() {
        return peerConfig;
    }

    public String getEndpointHost() {
        return getPeerConfig().getEndpoint().getHost();
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionDescription() {
        return regionDescription;
    }

    public void setRegionDescription(String regionDescription) {
        this.regionDescription = regionDescription;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Two configs that differ only in keys, region or enabled compare equal. hashCode uses the
     * same two sections, so the two methods stay consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof WireGuardConfig))
            return false;
        final WireGuardConfig other = (WireGuardConfig) obj;
        return interfaceConfig.equals(other.interfaceConfig) && peerConfig.equals(other.peerConfig);
    }

    @Override
    public int hashCode() {
        int result = interfaceConfig.hashCode();
        result = 31 * result + peerConfig.hashCode();
        return result;
    }

    /**
     * Creates a UAPI-compliant configuration string that contains the full state of this
     * configuration.
     * @return A UAPI-compliant configuration string
     */
    public String toUapiConfig() {
        final StringBuilder sb = new StringBuilder();
        // The interface lines come first. replace_peers=true then tells the receiving side to drop
        // the peers it already has before this config's single peer is added.
        sb.append(interfaceConfig.toUapiConfig());
        sb.append("replace_peers=true\n");
        sb.append(peerConfig.toUapiConfig());
        return sb.toString();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Produces text such as "(Config <interface> (1 peer))", where the count is fixed at one.
        sb.append("(Config ").append(interfaceConfig).append(" (").append("1").append(" peer)").append(")");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back. Keep the two in
        // step.
        dest.writeParcelable(interfaceConfig, flags);
        dest.writeParcelable(peerConfig, flags);
        dest.writeString(preSharedKey);
        dest.writeString(serverPublicKey);
        dest.writeString(privateKey);
        dest.writeString(regionName);
        dest.writeString(regionDescription);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    /**
     * Collects the sections and key strings. Only the interface section is required at build time.
     */
    public static final class Builder {
        public PeerConfig peerConfig;
        public @Nullable InterfaceConfig interfaceConfig;
        public String preSharedKey;
        public String serverPublicKey;
        public String privateKey;

        /**
         * These static accessors let the WireGuardConfig constructor read the builder's sections.
         */
        public static InterfaceConfig getInterfaceConfig(Builder builder) {
            return builder.interfaceConfig;
        }

        public static PeerConfig getPeerConfig(Builder builder) {
            return builder.peerConfig;
        }

        public Builder setInterfaceConfig(final InterfaceConfig interfaceConfig) {
            this.interfaceConfig = interfaceConfig;
            return this;
        }

        public Builder setPeerConfig(final PeerConfig peerConfig) {
            this.peerConfig = peerConfig;
            return this;
        }

        public Builder setKeys(final String preSharedKey, final String serverPublicKey, final String privateKey) {
            this.preSharedKey = preSharedKey;
            this.serverPublicKey = serverPublicKey;
            this.privateKey = privateKey;
            return this;
        }

        public WireGuardConfig build() {
            // Rejects a missing interface section before the constructor runs, with
            // IllegalArgumentException rather than the constructor's NullPointerException.
            if (interfaceConfig == null) {
                throw new IllegalArgumentException("An [Interface] section is required");
            }
            return new WireGuardConfig(this, preSharedKey, serverPublicKey, privateKey);
        }
    }

    /**
     * Parcelable factory. createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<WireGuardConfig> CREATOR = new Creator<WireGuardConfig>() {
        @Override
        public WireGuardConfig createFromParcel(Parcel in) {
            return new WireGuardConfig(in);
        }

        @Override
        public WireGuardConfig[] newArray(int size) {
            return new WireGuardConfig[size];
        }
    };
}
