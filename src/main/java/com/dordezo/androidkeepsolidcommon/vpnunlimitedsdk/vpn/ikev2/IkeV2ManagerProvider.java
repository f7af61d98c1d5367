/*
 * Static accessor only: the private constructor blocks instances, and getInstance returns whatever
 * VpnManager.getInstance() gives, typed as VpnController.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.ikev2;

import app.vpn.VpnManager;
import vpncore.VpnController;

/**
 * The controller VPNUService uses for IKEv2. This tree holds no IKEv2 engine (only the unused
 * BuilderCache), so the OpenVPN controller answers: it reports IKEv2 as unsupported and refuses an
 * IKEv2 configuration (-998).
 */
public final class IkeV2ManagerProvider {
    private IkeV2ManagerProvider() {
    }

    public static VpnController getInstance() {
        return VpnManager.getInstance();
    }
}
