/*
 * Runnable that turns the VPN on through the receiver's service on whatever thread runs it; a
 * KSException from enableVPN is only printed, so the caller gets no failure signal.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;

public class EnableVpnTask implements Runnable {
    public final VpnActionReceiver receiver;

    public EnableVpnTask(VpnActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        try {
            receiver.service.enableVPN();
        } catch (KSException exception) {
            exception.printStackTrace();
        }
    }
}
