/*
 * Runnable that turns the VPN off through the receiver's service, so the receiver can run it on a
 * worker thread.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service;

public class DisableVpnTask implements Runnable {
    public final VpnActionReceiver receiver;

    public DisableVpnTask(VpnActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.service.disableVPN();
    }
}
