/*
 * Timer task that clears the receiver's busy flag when it fires, ending the one-second window that
 * markBusy opens for notification actions.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service;

import java.util.TimerTask;

public class ResetBusyTask extends TimerTask {
    public final VpnActionReceiver receiver;

    public ResetBusyTask(VpnActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        VpnActionReceiver.setBusy(receiver,false);
    }
}
