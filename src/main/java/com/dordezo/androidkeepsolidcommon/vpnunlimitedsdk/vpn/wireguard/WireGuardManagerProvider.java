/*
 * Lazily created singleton VpnController for WireGuard. init creates the WireGuardManager once. A
 * configuration then moves through setConfiguration (store), setup or disableConfig (enable flag)
 * and clearConfiguration (drop). The VPN counts as enabled only when a stored config has its flag
 * on, and startVpn hands that config to the manager.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.wireguard;

import android.content.Context;
import android.net.VpnService;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUProtoConfig;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnConfiguration;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnStatus;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.VpnStatusChangedListener;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnThreadListener;

import vpncore.VpnController;

/**
 * The WireGuard controller VPNUService uses: the current WireGuardConfig and the WireGuardManager
 * that runs its tunnel.
 */
public final class WireGuardManagerProvider implements VpnController {
    /**
     * Created on the first getInstance call, and this class never resets it.
     */
    private static WireGuardManagerProvider instance;

    /**
     * null until init runs. The methods that call it (disableVpn, getConnectedIp,
     * addStatusChangedListener, getVpnStatus and startVpn) need init first.
     */
    public WireGuardManager manager;
    /**
     * null until setConfiguration succeeds, and null again after clearConfiguration.
     */
    public WireGuardConfig config;

    /**
     * synchronized, so concurrent first calls still create one instance.
     */
    public static synchronized VpnController getInstance() {
        if (instance == null) {
            instance = new WireGuardManagerProvider();
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        // Only the first context is used. Later calls leave the existing manager in place.
        if (manager == null) {
            manager = new WireGuardManager(context);
        }
    }

    @Override
    public void updateConfiguration() {
    }

    @Override
    public String getTag() {
        return "WireGuardManager";
    }

    @Override
    public void disableVpn() {
        manager.stopTunnel();
    }

    @Override
    public void clearConfiguration() {
        config = null;
    }

    @Override
    public boolean isVpnEnabled() {
        return config != null && config.isEnabled();
    }

    @Override
    public String getConnectedIp() {
        // Reports the server address only while the manager's status code is 7. Any other code
        // gives null.
        return manager.getStatus().getStatusCode() == 7 ? getServerAddress() : null;
    }

    @Override
    public void onNetworkChanged(boolean connected) {
    }

    @Override
    public String getHostName() {
        return config == null ? null : config.getEndpointHost();
    }

    @Override
    public String getServerAddress() {
        // Same value as getHostName: the configured endpoint host, or null without a config.
        return getHostName();
    }

    @Override
    public void reconnect() {
    }

    @Override
    public void authorize() {
    }

    @Override
    public void addStatusChangedListener(VpnStatusChangedListener observer) {
        // The observer goes straight to the manager, and nothing is kept in this class.
        manager.setStatusListener(observer);
    }

    @Override
    public void addThreadListener(OpenVpnThreadListener observer) {
    }

    @Override
    public VpnStatus getVpnStatus() {
        return manager.getStatus();
    }

    @Override
    public boolean hasConfiguration() {
        return config != null;
    }

    @Override
    public void requestConfiguration() {
    }

    @Override
    public void setConfiguration(VpnConfiguration configuration) throws KSException {
        // Rejected with -998 unless the protocol type is WIREGUARD and a WireGuard part is
        // present. A new config replaces the old one and brings its own enabled flag.
        if (configuration.getVpnuProtoConfig().getProtocolType() != VPNUProtoConfig.ProtocolType.WIREGUARD
                || configuration.getWireguardConfiguration() == null) {
            throw new KSException(new KSDefaultResponse(-998, "Configuration type error"));
        }
        config = configuration.getWireguardConfiguration();
    }

    @Override
    public void startVpn(VpnService service) throws KSException {
        // Passes the current config, which setConfiguration must have stored first.
        manager.startTunnel(service, config);
    }

    @Override
    public boolean isProtocolSupported(VPNUProtoConfig.ProtocolType type) {
        return type == VPNUProtoConfig.ProtocolType.WIREGUARD;
    }

    @Override
    public void setup() throws KSException {
        // Both flag setters fail with 4001 when no config is stored.
        if (config == null) {
            throw new KSException(new KSDefaultResponse(4001, "configuration not found!"));
        }
        config.setEnabled(true);
    }

    @Override
    public void disableConfig() throws KSException {
        if (config == null) {
            throw new KSException(new KSDefaultResponse(4001, "configuration not found!"));
        }
        config.setEnabled(false);
    }

    @Override
    public String getServerName() {
        return config == null ? null : config.getRegionName();
    }

    @Override
    public String getServerLocation() {
        return config == null ? null : config.getRegionDescription();
    }
}
