/*
 * Contract for a single VPN protocol controller: configuration, enabling, status, listener
 * registration, and network and connection queries. Implementers supply the abstract methods. Each
 * default method is an alternate name that forwards to one of them, so both sets of callers reach
 * the same implementation. Several configuration and start methods throw KSException, which
 * callers must handle.
 */
package vpncore;

import android.content.Context;
import android.net.VpnService;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUProtoConfig;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnConfiguration;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnStatus;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.VpnStatusChangedListener;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnThreadListener;

/**
 * One protocol controller, as VPNUService (the service-side names, given as defaults) and
 * VpnManager (the controller's own names) use it.
 */
public interface VpnController {
    void init(Context context);

    void updateConfiguration() throws KSException;

    String getTag();

    void disableVpn();

    void clearConfiguration();

    boolean isVpnEnabled();

    String getConnectedIp();

    void onNetworkChanged(boolean connected);

    String getHostName();

    String getServerAddress();

    void reconnect();

    void authorize();

    void addStatusChangedListener(VpnStatusChangedListener observer);

    void addThreadListener(OpenVpnThreadListener observer);

    VpnStatus getVpnStatus();

    boolean hasConfiguration();

    void requestConfiguration() throws KSException;

    void setConfiguration(VpnConfiguration configuration) throws KSException;

    void startVpn(VpnService service) throws KSException;

    boolean isProtocolSupported(VPNUProtoConfig.ProtocolType type);

    /** Turns the configured profile on, so isVpnEnabled reports it. */
    void setup() throws KSException;

    /** Turns the configured profile off. */
    void disableConfig() throws KSException;

    String getServerName();

    String getServerLocation();

    /**
     * Forwards to addStatusChangedListener, so what happens to listeners added earlier is up to
     * that method.
     */
    default void setStatusListener(VpnStatusChangedListener listener) {
        addStatusChangedListener(listener);
    }

    default void setOpenVpnListener(OpenVpnThreadListener listener) {
        addThreadListener(listener);
    }

    /**
     * Returns isProtocolSupported's answer for the given type.
     */
    default boolean isSameProtocol(VPNUProtoConfig.ProtocolType type) {
        return isProtocolSupported(type);
    }

    /**
     * Throws whatever startVpn throws.
     */
    default void connect(VpnService service) throws KSException {
        startVpn(service);
    }

    /**
     * stopVpn, disconnect and cancelConnecting all end in disableVpn, so they behave the same
     * unless an implementation overrides one of them.
     */
    default void stopVpn() {
        disableVpn();
    }

    default void disconnect() {
        disableVpn();
    }

    default void cancelConnecting() {
        disableVpn();
    }

    default void setNetworkAvailable(boolean available) {
        onNetworkChanged(available);
    }

    /**
     * isConfigured and getConnectionInfo are the same queries as hasConfiguration and
     * getConnectedIp.
     */
    default boolean isConfigured() {
        return hasConfiguration();
    }

    default String getConnectionInfo() {
        return getConnectedIp();
    }
}
