/*
 * The abstract members are the handler's own operations. The default methods map the names the VPN
 * manager calls onto them, so an implementation only writes the abstract set. onNetworkChanged
 * uses only its connected flag, and authorize does nothing unless overridden.
 */
package app.vpn;

import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnStatus;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.VpnStatusChangedListener;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnService;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnThreadListener;

/**
 * The OpenVPN process handler (OpenVpnManager's members), with the names VpnManager calls it by
 * as defaults over them.
 */
public interface OpenVpnHandler {
    void start(OpenVpnService vpnService, OpenVpnConfiguration config) throws KSException;

    /**
     * stopProcess and waitforStop come straight from the caller; no default here calls this
     * method.
     */
    void stopVpn(boolean stopProcess, boolean waitforStop);

    @Nullable
    String getErrorMessage();

    void pause();

    void resume();

    VpnStatus getVpnStatus();

    void setStatusListener(VpnStatusChangedListener statusListener);

    void setThreadListener(OpenVpnThreadListener threadListener);

    void stop();

    @Nullable
    String getConnectedIp();

    /**
     * Same call, and the same KSException, as start.
     */
    default void startVpn(OpenVpnService vpnService, OpenVpnConfiguration config) throws KSException {
        start(vpnService, config);
    }

    /**
     * A plain stop(), not stopVpn with its process and wait flags.
     */
    default void disableVpn() {
        stop();
    }

    /** Without a network the connection waits (state 11); with one it is brought back. */
    default void onNetworkChanged(boolean connected, boolean wiseTls) {
        // Example: false calls pause(), and a later call with true calls resume().
        if (connected) {
            resume();
        } else {
            pause();
        }
    }

    /**
     * Reconnecting is the same as resuming a paused connection.
     */
    default void reconnect() {
        resume();
    }

    /**
     * Empty by default, so it can be called on any handler.
     */
    default void authorize() {
    }

    default void addStatusChangedListener(VpnStatusChangedListener listener) {
        // Forwards to setStatusListener, so it behaves as that method does.
        setStatusListener(listener);
    }

    default void addThreadListener(OpenVpnThreadListener listener) {
        setThreadListener(listener);
    }
}
