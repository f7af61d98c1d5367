/*
 * Declares the server-list access the SDK offers: a cache reset, the recommended region names, and
 * the full and streaming server lists, each readable either directly or through a Future.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.services;

import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;

import java.util.List;
import java.util.concurrent.Future;

/**
 * The VPN server list ("vpn_regions"): regular, personal and free servers, the streaming ones and
 * the recommended regions. Written from its implementation, servers/ServerListManager.
 */
public interface VPNUServersManager {
    void clearCache();

    List<String> getRecommendedRegionsList();

    List<VPNUServer> getServers() throws KSException;

    /**
     * The callback is nullable, so a caller can rely on the returned Future alone.
     */
    Future<List<VPNUServer>> getServersAsync(@Nullable VPNUCallback<List<VPNUServer>> vpnuCallback);

    List<VPNUServer> getStreamingServers() throws KSException;

    Future<List<VPNUServer>> getStreamingServersAsync(@Nullable VPNUCallback<List<VPNUServer>> vpnuCallback);
}
