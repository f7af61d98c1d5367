/*
 * Reports how a tunnel thread ended: with an exception or normally.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn;

public interface OpenVpnThreadListener {
    void onError(Exception exception);

    void onFinished();
}
