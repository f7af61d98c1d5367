/*
 * Handles the notification's toggle and close broadcasts for the VPN service it is given. A busy
 * flag is set on each accepted action and cleared one second later by a ResetBusyTask on a Timer
 * thread; any action arriving in that window is dropped. Toggle starts or stops the VPN on a new
 * thread, depending on whether it is running. Close detaches the service's listeners, reports
 * status 1, silences notification updates, stops the VPN and the service, then sends a DNS-key
 * broadcast.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnStatus;

import vpn.VpnBroadcastActions;

import java.util.Timer;

public class VpnActionReceiver extends BroadcastReceiver {
    public boolean busy;
    public Timer busyTimer = new Timer();
    public final VPNUService service;

    public VpnActionReceiver(VPNUService service) {
        super();
        this.service = service;
        busy = false;
    }

    // Ignores further notification actions for one second
    public final void markBusy() {
        busy = true;
        busyTimer.schedule(new ResetBusyTask(this), 1000L);
    }

    /**
     * Called on close. It stops a running VPN on a background thread, tells the network manager
     * the status is code 1 with the saved protocol, then asks the service to stop.
     */
    public final void resetVpnState() {
        if( VPNUService.isVpnRunning(service) ) {
            disableAsync();
        }
        VPNUService.networkManagerOf(service).onVpnStatusChanged(new VpnStatus(1), VPNUService.protocolOf(service));
        VPNUService.stopServiceNow(service);
    }

    public final void sendDisableBroadcast() {
        Intent intent = new Intent(VpnBroadcastActions.dnsKey);
        intent.setPackage(service.getApplicationContext().getPackageName());
        service.getApplicationContext().sendBroadcast(intent);
    }

    public final void disableAsync() {
        new Thread(new DisableVpnTask(this)).start();
    }

    public final void enableAsync() {
        new Thread(new EnableVpnTask(this)).start();
    }

    public static boolean setBusy(VpnActionReceiver receiver, boolean busy) {
        receiver.busy = busy;
        return busy;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if( busy ) {
            return;
        }
        VPNUService.isMainProcessAlive(service);
        markBusy();

        // Only the two actions registered in VPNUService.initialize reach this point; any other
        // action does nothing beyond marking the receiver busy.
        if (intent.getAction().equals(VPNUService.toggleAction())) {
            if( VPNUService.isVpnRunning(service) ) {
                disableAsync();
            } else {
                enableAsync();
            }
        } else if (intent.getAction().equals(VPNUService.closeAction())) {
            // Listeners are detached first, so status changes caused by the shutdown are not
            // re-broadcast or retried through recoverIfFailed.
            VPNUService.presenterOf(service).setOpenVpnListener(null);
            VPNUService.presenterOf(service).setStatusListener(null);
            VPNUService.forwardStatus(service, new VpnStatus(1));
            VPNUService.setNotificationsSuppressed(service, true);
            resetVpnState();
            sendDisableBroadcast();
        }
    }
}
