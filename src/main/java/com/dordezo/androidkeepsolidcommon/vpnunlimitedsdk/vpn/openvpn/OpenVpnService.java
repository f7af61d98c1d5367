/*
 * Lets tunnel code reach the service without depending on its concrete class.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn;

import android.net.VpnService;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUReconnectMode;

/**
 * What the tunnel code needs from the VPN service: the interface builder and socket protection.
 */
public interface OpenVpnService {
    VpnService.Builder getVpnBuilder();

    /**
     * Same shape as VpnService.protect(int): the traffic of a protected socket bypasses the
     * tunnel.
     */
    boolean protect(int socket);

    boolean isVpnEnabled();

    void clearConfiguration();

    void notifyTrustedNetworksListChanged();

    void setReconnectMode(VPNUReconnectMode mode);
}
