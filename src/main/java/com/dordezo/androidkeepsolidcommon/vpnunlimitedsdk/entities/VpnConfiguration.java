/*
 * Carries the settings for one VPN session as a Parcelable so they can cross Android component or
 * process boundaries. It holds one protocol-specific configuration (OpenVPN, IKEv2 or WireGuard)
 * plus a shared VPNUProtoConfig. Each protocol constructor fills its own slot and nulls the other
 * two, so after construction the non-null slot identifies the protocol. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.ikev2.IKEv2Configuration;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnConfiguration;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.wireguard.WireGuardConfig;

public class VpnConfiguration implements Parcelable {
    public static final String CONFIGURATION_LOG_FILE = "log-file";

    /**
     * Android's unparcelling hook; delegates to the Parcel constructor.
     */
    public static final Creator<VpnConfiguration> CREATOR = new Creator<VpnConfiguration>() {
        @Override
        public VpnConfiguration createFromParcel(Parcel source) {
            return new VpnConfiguration(source);
        }

        @Override
        public VpnConfiguration[] newArray(int size) {
            return new VpnConfiguration[size];
        }
    };

    private OpenVpnConfiguration openVpnConfiguration;
    private IKEv2Configuration ikev2Configuration;
    private WireGuardConfig wireguardConfiguration;
    private VPNUProtoConfig vpnuProtoConfig;

    public VpnConfiguration(IKEv2Configuration ikev2Configuration, VPNUProtoConfig vpnuProtoConfig) {
        this.ikev2Configuration = ikev2Configuration;
        this.vpnuProtoConfig = vpnuProtoConfig;
        this.openVpnConfiguration = null;
        this.wireguardConfiguration = null;
    }

    public VpnConfiguration(OpenVpnConfiguration openVpnConfiguration, VPNUProtoConfig vpnuProtoConfig) {
        this.openVpnConfiguration = openVpnConfiguration;
        this.vpnuProtoConfig = vpnuProtoConfig;
        this.ikev2Configuration = null;
        this.wireguardConfiguration = null;
    }

    public VpnConfiguration(WireGuardConfig wireguardConfiguration, VPNUProtoConfig vpnuProtoConfig) {
        this.vpnuProtoConfig = vpnuProtoConfig;
        this.openVpnConfiguration = null;
        this.ikev2Configuration = null;
        this.wireguardConfiguration = wireguardConfiguration;
    }

    /**
     * Reads in exactly the order writeToParcel writes (OpenVPN, IKEv2, WireGuard, proto);
     * reordering either side would hand one type's data to another type's reader. Each type's
     * class loader is passed so its Creator can be found, and null slots read back as null.
     */
    public VpnConfiguration(Parcel in) {
        this.openVpnConfiguration = in.readParcelable(OpenVpnConfiguration.class.getClassLoader());
        this.ikev2Configuration = in.readParcelable(IKEv2Configuration.class.getClassLoader());
        this.wireguardConfiguration = in.readParcelable(WireGuardConfig.class.getClassLoader());
        this.vpnuProtoConfig = in.readParcelable(VPNUProtoConfig.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors.
        return 0;
    }

    public IKEv2Configuration getIkev2Configuration() {
        return ikev2Configuration;
    }

    public OpenVpnConfiguration getOpenVpnConfiguration() {
        return openVpnConfiguration;
    }

    public VPNUProtoConfig getVpnuProtoConfig() {
        return vpnuProtoConfig;
    }

    public WireGuardConfig getWireguardConfiguration() {
        return wireguardConfiguration;
    }

    /**
     * Setters do not clear the other protocol slots, so setting a second protocol leaves two slots
     * non-null.
     */
    public void setIkev2Configuration(IKEv2Configuration ikev2Configuration) {
        this.ikev2Configuration = ikev2Configuration;
    }

    public void setOpenVpnConfiguration(OpenVpnConfiguration openVpnConfiguration) {
        this.openVpnConfiguration = openVpnConfiguration;
    }

    public void setVpnuProtoConfig(VPNUProtoConfig vpnuProtoConfig) {
        this.vpnuProtoConfig = vpnuProtoConfig;
    }

    public void setWireguardConfiguration(WireGuardConfig wireguardConfiguration) {
        this.wireguardConfiguration = wireguardConfiguration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts null, so unused protocol slots are written as null markers and
        // keep their positions.
        dest.writeParcelable(this.openVpnConfiguration, flags);
        dest.writeParcelable(this.ikev2Configuration, flags);
        dest.writeParcelable(this.wireguardConfiguration, flags);
        dest.writeParcelable(this.vpnuProtoConfig, flags);
    }
}
