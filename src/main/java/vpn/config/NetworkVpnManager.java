/*
 * Decides whether the VPN should be on for the current network and drives a VpnController to
 * match. Network events from a ConnectivityManager callback or a connectivity broadcast both go
 * through scheduleReconnect, which calls updateNetworkState 1.5 s after the last event.
 * updateNetworkState classifies the active network into a ConnectionState and combines it with the
 * saved reconnect mode and trusted SSIDs read from KSPreferencesManager. It then enables the VPN,
 * schedules a delayed enable, or disables it on a background thread. onVpnStatusChanged keeps
 * statusCode current and arms or cancels a 35 s disable timer. init must run first, because it
 * sets the controller and system managers that the other methods dereference.
 */
package vpn.config;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.WorkerThread;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUProtoConfig;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUReconnectMode;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NetworkVpnManager {
    /**
     * Classification made by updateNetworkState; a connected network that is neither mobile nor
     * Wi-Fi is recorded as CONNECTED_WIFI_UNPROTECTED.
     */
    public enum ConnectionState {
        CONNECTED_WIFI_PROTECTED,
        CONNECTED_WIFI_UNPROTECTED,
        CONNECTED_MOBILE,
        DISCONNECTED
    }

    /**
     * Every enable, disable and availability change made by this manager goes through the instance
     * passed to init.
     */
    public interface VpnController {
        void waitForDisconnect();

        void disableVPN();

        void setNetworkAvailable(boolean networkAvailable);

        void enableVPN() throws KSException;

        boolean isConfigurationSetupCompleted();
    }

    /**
     * Static, so all instances share it; it stays null until the first updateNetworkState, so that
     * first run always sees a state change, and isConnected returns true while it is null.
     */
    public static ConnectionState connectionState;
    public VpnController controller;
    public VPNUReconnectMode reconnectMode;
    public ArrayList<String> trustedNetworks;
    public boolean cellularTrusted;
    /**
     * Last code stored by onVpnStatusChanged; it starts at 0, which isVpnConnecting treats as not
     * connecting.
     */
    public int statusCode;
    public WifiManager wifiManager;
    public ConnectivityManager connectivityManager;

    public static NetworkVpnManager instance;
    public Handler disableHandler;
    /**
     * Each pending flag records that a delayed callback may still be queued; cancel methods only
     * touch the handler while it is set, and each timeout callback clears its own flag when it
     * runs.
     */
    public boolean disablePending = true;
    public Handler reconnectHandler;
    public boolean reconnectPending = true;
    public Handler enableHandler;
    public boolean enablePending = true;

    public boolean modeChanged = false;

    /**
     * Both network listeners registered in init land here, so a burst of events collapses into one
     * delayed re-evaluation.
     */
    public static void onNetworkChanged(NetworkVpnManager manager) {
        manager.scheduleReconnect();
    }

    /**
     * Lazy creation without synchronization, so concurrent first calls could each create an
     * instance.
     */
    public static NetworkVpnManager getInstance() {
        if (instance == null) {
            instance = new NetworkVpnManager();
        }

        return instance;
    }

    /**
     * A null state, before any evaluation, counts as connected.
     */
    public boolean isConnected() {
        return connectionState != ConnectionState.DISCONNECTED;
    }

    /**
     * True only when trust data exists and the current network matches it: on mobile the cellular
     * flag decides; in any other state, including DISCONNECTED, the unquoted SSID must be in
     * trustedNetworks. Example: trustedNetworks ["Home"] and a Wi-Fi SSID reported as "\"Home\""
     * gives "Home" from getCurrentSsid, so true.
     */
    public final boolean isNetworkTrusted() {
        if (hasTrustedNetworks()) {
            if (connectionState == ConnectionState.CONNECTED_MOBILE) {
                return cellularTrusted;
            } else {
                String ssid = getCurrentSsid();
                if (trustedNetworks != null && ssid != null) {
                    return trustedNetworks.contains(ssid);
                }
            }
        }
        return false;
    }

    /**
     * Reads the cellular preference again on each call instead of the cellularTrusted field, so it
     * reflects the stored value even before refreshState.
     */
    public final boolean hasTrustedNetworks() {
        return (trustedNetworks != null && trustedNetworks.size() > 0) || loadCellularTrusted();
    }

    /**
     * Codes 0, 1 and 11 count as idle; any other code, including 2, counts as connecting or
     * connected.
     */
    public final boolean isVpnConnecting() {
        return statusCode != 0
                && statusCode != 1
                && statusCode != 11;
    }

    /**
     * Finds the saved configuration with the same SSID and reports it as secured if any of the
     * checked key-management bits or the first WEP key is set; a network with no saved
     * configuration counts as unsecured.
     */
    public final boolean isCurrentWifiSecured() {
        // getSSID returns the name in quotes, the same form as WifiConfiguration.SSID, so the raw
        // strings are compared here, unlike getCurrentSsid.
        String ssid = wifiManager.getConnectionInfo().getSSID();

        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        WifiConfiguration config = null;

        if (networks != null) {
            for (WifiConfiguration net : networks) {
                if (net != null && net.SSID != null && net.SSID.equals(ssid)) {
                    config = net;
                    break;
                }
            }
        }

        if (config == null) {
            return false;
        }

        boolean isEnterprise =
                config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                        || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)
                        || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)
                        || config.wepKeys[0] != null;
        return isEnterprise;
    }

    /**
     * Reloads the trust preferences, not the reconnect mode, then re-evaluates immediately on the
     * calling thread.
     */
    @WorkerThread
    public void refreshState() {
        trustedNetworks = loadTrustedNetworks();
        cellularTrusted = loadCellularTrusted();
        updateNetworkState();
    }

    /**
     * Replaces any pending disable with a fresh one 35 s out on the main looper; an
     * IllegalStateException while posting is swallowed so scheduling never throws to the caller.
     */
    public final void scheduleDisable() {
        cancelDisable();
        if (disableHandler == null) {
            disableHandler = new Handler(Looper.getMainLooper());
        }
        try {
            disablePending = true;
            disableHandler.postDelayed(this::onDisableTimeout, 35000L);
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Each call restarts the 1.5 s timer, so updateNetworkState runs once, 1.5 s after the last of
     * a burst of calls.
     */
    public final void scheduleReconnect() {
        cancelReconnect();
        if (reconnectHandler == null) {
            reconnectHandler = new Handler(Looper.getMainLooper());
        }
        try {
            reconnectPending = true;
            reconnectHandler.postDelayed(this::onReconnectTimeout, 1500L);
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Restarts a 3 s timer after which onEnableTimeout decides whether to enable.
     */
    public final void scheduleEnable() {
        cancelEnable();
        if (enableHandler == null) {
            enableHandler = new Handler(Looper.getMainLooper());
        }
        try {
            enablePending = true;
            enableHandler.postDelayed(this::onEnableTimeout, 3000L);
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * removeCallbacksAndMessages(null) clears everything queued on the handler; each handler
     * serves only one timer, so only that timer is dropped.
     */
    public final void cancelDisable() {
        if (disableHandler != null && disablePending) {
            disablePending = false;
            disableHandler.removeCallbacksAndMessages(null);
        }
    }

    public final void cancelReconnect() {
        if (reconnectHandler != null && reconnectPending) {
            reconnectPending = false;
            reconnectHandler.removeCallbacksAndMessages(null);
        }
    }

    public final void cancelEnable() {
        if (enableHandler != null && enablePending) {
            enablePending = false;
            enableHandler.removeCallbacksAndMessages(null);
        }
    }

    private void onDisableTimeout() {
        disablePending = false;
        applyDisableState();
    }

    private void onReconnectTimeout() {
        reconnectPending = false;
        updateNetworkState();
    }

    /**
     * Conditions are checked again because status, trust or network may have changed during the 3
     * s wait.
     */
    private void onEnableTimeout() {
        enablePending = false;

        if (!isVpnConnecting() && !isNetworkTrusted() && controller.isConfigurationSetupCompleted()) {
            enableVpnNow();
        }
    }

    /**
     * Runs when a non-IKEv2 connection has held status 2 for 35 s. If a network is present, state
     * is refreshed and the VPN is disabled and re-enabled on the main thread; if there is no
     * network, a background thread waits for the disconnect instead. Any other status does
     * nothing.
     */
    public final void applyDisableState() {
        if (statusCode == 2 && isConnected()) {
            updateNetworkState();
            disableVpnNow();
            enableVpnNow();
        } else if (statusCode == 2
                && connectionState == ConnectionState.DISCONNECTED) {
            startDisableWait();
        }
    }

    public final void disableVpnNow() {
        controller.disableVPN();
    }

    /**
     * Runs the disable on a new thread so the caller, often the main looper, returns at once.
     */
    public final void disableVpnInThread() {
        new Thread(this::disableVpnNow, "DisablerThread").start();
    }

    private void runDisableWait() {
        controller.waitForDisconnect();
    }

    /**
     * Runs controller.waitForDisconnect on a new thread so the caller returns at once.
     */
    public final void startDisableWait() {
        new Thread(this::runDisableWait, "DisablerWaitThread").start();
    }

    /**
     * A KSException is printed and swallowed, so callers get no signal that enabling failed.
     */
    public final void enableVpnNow() {
        try {
            controller.enableVPN();
        } catch (KSException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Used only below Android M, where init registers it for connectivity broadcasts.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkVpnManager.onNetworkChanged(NetworkVpnManager.this);
        }
    }

    /**
     * Each call registers another network listener, so it is meant to run once, before any method
     * that uses controller, wifiManager or connectivityManager.
     */
    public void init(Context context, VpnController controller) {
        this.controller = controller;
        reconnectMode = loadReconnectMode();
        trustedNetworks = loadTrustedNetworks();
        cellularTrusted = loadCellularTrusted();

        connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager =
                (WifiManager)
                        context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // On M and later both onAvailable and onLost schedule a re-evaluation; which network
        // changed is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager.NetworkCallback networkCallback =
                    new ConnectivityManager.NetworkCallback() {
                        @Override
                        @SuppressLint("NewApi")
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            NetworkVpnManager.onNetworkChanged(NetworkVpnManager.this);
                        }

                        @Override
                        @SuppressLint("NewApi")
                        public void onLost(Network network) {
                            super.onLost(network);
                            NetworkVpnManager.onNetworkChanged(NetworkVpnManager.this);
                        }
                    };
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            connectivityManager.registerNetworkCallback(builder.build(), networkCallback);
        } else {
            BroadcastReceiver receiver = new NetworkChangeReceiver();
            IntentFilter networkStateFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Calling onReceive directly schedules a first evaluation right away, before any
            // broadcast arrives.
            receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            context.registerReceiver(receiver, networkStateFilter);
        }
    }

    @WorkerThread
    public void setReconnectMode(VPNUReconnectMode reconnectMode) {
        new StringBuilder()
                .append("Reconnect mode changed: ")
                .append(reconnectMode.getStringName());
        this.reconnectMode = reconnectMode;
        if (statusCode == 11) {
            modeChanged = true;
            updateNetworkState();
        }
    }

    /**
     * The incoming code is compared with the stored one before it is saved, so only transitions
     * matter. Example: stored 1, incoming 2 over a non-IKEv2 protocol schedules the disable; a
     * later incoming 11 with stored 2 cancels it.
     */
    public void onVpnStatusChanged(VpnStatus status, VPNUProtoConfig.ProtocolType protocolType) {
        new StringBuilder().append("VPN status handled: ").append(status.toString());

        if (statusCode == 2
                && status.getStatusCode() != statusCode) {
            cancelDisable();
        }

        if (status.getStatusCode() == 2
                && statusCode != status.getStatusCode()
                && protocolType != VPNUProtoConfig.ProtocolType.IKEV2) {
            scheduleDisable();
        }

        // Must run last, so the checks above still see the previous code.
        setStatusCode(status.getStatusCode());
    }

    public final void setStatusCode(int code) {
        statusCode = code;
    }

    /**
     * Runs on the main looper from the timers and on the caller's thread from refreshState and
     * setReconnectMode.
     */
    public final void updateNetworkState() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected()) {
            // Saved before connectionState is overwritten so transitions can be detected below.
            ConnectionState lastState = connectionState;

            switch (activeNetwork.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    connectionState = ConnectionState.CONNECTED_MOBILE;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    connectionState =
                            isCurrentWifiSecured()
                                    ? ConnectionState.CONNECTED_WIFI_PROTECTED
                                    : ConnectionState.CONNECTED_WIFI_UNPROTECTED;
                    break;
                default:
                    connectionState = ConnectionState.CONNECTED_WIFI_UNPROTECTED;
                    break;
            }

            if (lastState != null) {
                new StringBuilder()
                        .append("connection: Last network state   : ").append(lastState.name());
            }
            new StringBuilder()
                    .append("connection: Current network state: ").append(connectionState.name());

            // Evaluated after connectionState has been updated, so it describes the current
            // network, not the previous one.
            boolean lastNetworkTrusted = isNetworkTrusted();

            new StringBuilder().append("Current networkTrusted: ").append(trustedNetworks.toString());

            // Whether the reconnect mode wants the VPN on for the current network
            boolean isSecuredNetwork = false;
            // Example: WIFI_UNPROTECTED wants the VPN only on unprotected Wi-Fi or other
            // non-mobile types; OFF wants it only right after coming back from DISCONNECTED;
            // ALWAYS and any unlisted mode fall to default and always want it.
            switch (reconnectMode) {
                case OFF:
                    if (lastState == ConnectionState.DISCONNECTED) {
                        isSecuredNetwork = true;
                    }
                    break;
                case WIFI:
                    if (connectionState != ConnectionState.CONNECTED_MOBILE) {
                        isSecuredNetwork = true;
                    }
                    break;
                case WIFI_UNPROTECTED:
                    if (connectionState != ConnectionState.CONNECTED_WIFI_PROTECTED
                            && connectionState != ConnectionState.CONNECTED_MOBILE) {
                        isSecuredNetwork = true;
                    }
                    break;
                case MOBILE:
                    if (connectionState == ConnectionState.CONNECTED_MOBILE) {
                        isSecuredNetwork = true;
                    }
                    break;
                default:
                    isSecuredNetwork = true;
                    break;
            }

            boolean hasTrustedNetworks = hasTrustedNetworks();
            // Without trust data the block runs only on a network change or a mode change; with
            // trust data it runs on every evaluation.
            boolean shouldReconnect = lastState != connectionState || modeChanged;
            if (shouldReconnect || hasTrustedNetworks) {
                if (modeChanged) {
                    modeChanged = false;
                }

                // Without trust data: OFF with a previous network disables and returns; a
                // restricted mode on an unwanted network with the VPN active waits for disconnect
                // and returns; status 11 on a wanted network enables at once. Both returns skip
                // setNetworkAvailable(true).
                if (!hasTrustedNetworks) {
                    if (reconnectMode == VPNUReconnectMode.OFF
                            && (lastState != ConnectionState.DISCONNECTED)) {
                        disableVpnInThread();
                        return;
                    } else if ((reconnectMode != VPNUReconnectMode.OFF
                            && reconnectMode != VPNUReconnectMode.ALWAYS)
                            && !isSecuredNetwork
                            && isVpnConnecting()) {
                        startDisableWait();
                        return;
                    } else if (statusCode == 11 && isSecuredNetwork) {
                        enableVpnNow();
                    }
                } else {
                    // With trust data: on a trusted network an active VPN is torn down; on an
                    // untrusted one an idle VPN is enabled after the 3 s delay.
                    if (lastNetworkTrusted && isVpnConnecting()) {
                        disableVpnInThread();
                    }
                    if (!isVpnConnecting() && !lastNetworkTrusted) {
                        scheduleEnable();
                    }
                }
            }
            controller.setNetworkAvailable(true);
        } else {
            // No connected active network: OFF mode disables the VPN, other modes only tell the
            // controller the network is gone.
            connectionState = ConnectionState.DISCONNECTED;
            new StringBuilder()
                    .append("connection: Current network state: ").append(connectionState.name());
            if (reconnectMode == VPNUReconnectMode.OFF) {
                disableVpnInThread();
            } else {
                controller.setNetworkAvailable(false);
            }
        }
    }

    public final boolean loadCellularTrusted() {
        boolean isTrusted =
                KSPreferencesManager.getInstance()
                        .getBooleanPreference("TRUSTED_NETWORKS_CELLULAR_TRUSTED");
        new StringBuilder().append("Loaded: cellular network trusted: ").append(isTrusted);
        return isTrusted;
    }

    /**
     * The stored int is converted by VPNUReconnectMode.fromInt.
     */
    public final VPNUReconnectMode loadReconnectMode() {
        int mode = KSPreferencesManager.getInstance().getIntPreference("VPNU_LAST_RECONNECT_MODE");
        return VPNUReconnectMode.fromInt(mode);
    }

    /**
     * Always returns a new list, empty when the preference holds no set.
     */
    public final ArrayList<String> loadTrustedNetworks() {
        ArrayList<String> networks = new ArrayList<>();
        Set<String> tNetworkSet =
                KSPreferencesManager.getInstance()
                        .getStringSetPreferenceMultiProcess("TRUSTED_NETWORKS_KEY");
        if (tNetworkSet != null) {
            networks.addAll(tNetworkSet);
        }
        new StringBuilder().append("Loaded trusted networks: ").append(networks.toString());
        return networks;
    }

    /**
     * Returns the SSID only while Wi-Fi is enabled and the supplicant state maps to CONNECTED or
     * OBTAINING_IPADDR, otherwise null. One leading and one trailing quote are stripped, so
     * "\"Home\"" becomes "Home".
     */
    public String getCurrentSsid() {
        String ssid = null;
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                NetworkInfo.DetailedState state =
                        WifiInfo.getDetailedStateOf(connectionInfo.getSupplicantState());
                if (state == NetworkInfo.DetailedState.CONNECTED
                        || state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    ssid = connectionInfo.getSSID().replaceAll("^\"|\"$", "");
                }
            }
        }
        return ssid;
    }
}
