/*
 * Declares the VPN control surface: status listeners and a status query, setup of a server with a
 * protocol or JSON configuration, start and stop, and stored data about past sessions such as
 * connect and disconnect times, a successful-connection counter and the last attempted node IP.
 * The two action strings are interface constants, so code on both sides can match intents by the
 * same text.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.vpn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUProtoConfig;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnStatus;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.VpnStatusChangedListener;

import org.json.JSONObject;

/**
 * The app's handle on the VPN: set up a server, start and stop, status and last-session data.
 */
public interface VPNUConfigurator {
    /** Sent with the status code under "STATUS_KEY" whenever the VPN status changes. */
    String STATUS_NOTIFICATION_ACTION = "com.dordezo.vpnu.STATUS_NOTIFICATION_ACTION";

    /** The action of the VPN notification's tap intent (VpnConstants.logTag). */
    String ON_NOTIFICATION_CLICK_ACTION = "com.dordezo.vpnu.ON_NOTIFICATION_CLICK_ACTION";

    void addOnStatusChangedListener(VpnStatusChangedListener listener);

    void removeOnStatusChangedListener(VpnStatusChangedListener listener);

    void clearLastConfiguration();

    void clearSuccessfulConnectionsCount();

    VPNUProtoConfig getLastConfiguredProtoConfig();

    VPNUServer getLastConfiguredServer();

    long getLastVpnConnectionTime();

    long getLastVpnConnectionTimeBackup();

    long getLastVpnDisconnectTime();

    int getSuccessfulConnectionsCount();

    /**
     * Nullable, so callers must allow for no known node IP.
     */
    @Nullable
    String getLastAttemptNodeIp();

    VpnStatus getVpnStatus() throws KSException;

    boolean isConfigurationInProgress();

    void onFinish();

    void onLogout();

    void prepare() throws KSException;

    void setLogDirectory(String logDirectory);

    /**
     * Every setup overload requires the server. The protocol form also comes with a forRefreshConf
     * flag, and the third form takes a raw JSONObject named ovpn instead.
     */
    void setup(@NonNull VPNUServer server, VPNUProtoConfig protoConfig) throws KSException;

    void setup(@NonNull VPNUServer server, VPNUProtoConfig protoConfig, boolean forRefreshConf) throws KSException;

    void setup(@NonNull VPNUServer server, JSONObject ovpn) throws KSException;

    void startVpn() throws KSException;

    void stopVpn() throws KSException;
}
