/*
 * Declares the stored network preferences: trusted networks keyed by SSID plus a separate cellular
 * flag, the reconnect mode, and split tunnelling with its list of excluded app package names.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.vpn;

import androidx.annotation.NonNull;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUReconnectMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Trusted networks, split tunnelling and reconnect mode.
 */
public interface VPNUNetworkPrefsManager {
    void addNetworkToTrusted(String ssid);

    VPNUReconnectMode getReconnectModePref();

    ArrayList<String> getTrustedNetworkList();

    boolean isCellularNetworkTrusted();

    boolean isNetworkTrusted(String ssid);

    boolean isSplitTunnelingEnabled();

    boolean isTrustedNetworksEnabled();

    void removeNetworkFromTrusted(String ssid);

    void setCellularNetworkTrusted(boolean cellularNetworkTrusted);

    void setReconnectModePref(@NonNull VPNUReconnectMode vpnuReconnectMode);

    void setSplitTunnelingEnabled(boolean enabled);

    /**
     * Both list setters take any List, while the matching getters return ArrayList.
     */
    void setTrustedNetworkList(@NonNull List<String> trustedSsids);

    ArrayList<String> getExcludedAppsList();

    void setExcludedAppsList(@NonNull List<String> packageNames);
}
