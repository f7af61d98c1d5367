/*
 * Routes VPN lifecycle calls through one shared instance that pairs an OpenVPN handler with a
 * configuration manager. init must run first, because both collaborators are null until then and
 * most methods use them without a null check. A configuration enters through setConfiguration and
 * is activated by setup. startVpn then optionally brings up a Wise2 tunnel and a WiseTls
 * connection before passing the profile to the handler. Several methods read the proto config's
 * Wise2 flag to choose between the Wise2 client and the handler for the connected IP, network
 * changes and shutdown.
 */
package app.vpn;

import android.content.Context;
import android.net.VpnService;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUProtoConfig;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnConfiguration;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnStatus;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.VpnStatusChangedListener;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnService;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnThreadListener;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnConfigManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.transport.wise2.Wise2Client;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.transport.wisetls.androidWiseTls.AndroidWiseTls;

import vpncore.VpnController;

/**
 * Singleton VPN controller that delegates to the OpenVPN handler and the configuration manager.
 */

public class VpnManager implements VpnController {

    public static final String logTag = "f";
    /**
     * Assigned in init; every method here that uses the handler, except getConnectedIp, throws
     * NullPointerException if called before init.
     */
    public OpenVpnHandler openVpnHandler;
    /**
     * Created lazily by getInstance; its fields stay null until init is called on it.
     */
    public static VpnManager instance;
    public OpenVpnConfigManager configManager;
    /**
     * Singleton getter
     *
     * @return VpnManager instance
     */
    public static synchronized VpnManager getInstance() {
        // The getter is synchronized, so concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new VpnManager();
        }
        return instance;
    }

    @Override
    public void updateConfiguration() throws KSException {
        // Reads the current profile and caches it again; a KSException from either call reaches
        // the caller.
        configManager.cacheConfig(configManager.getProfile());
    }

    @Override
    public String getTag() {
        return logTag;
    }

    /**
     * Disconnect VPN.
     */
    @Override
    public void disableVpn() {
        // The handler is disabled first, whichever transport was in use.
        openVpnHandler.disableVpn();
        // Defaults to true so that if reading the proto config fails, the Wise2 client is still
        // stopped.
        boolean useWise2 = true;
        try {
            useWise2 = configManager.getProtoConfig().isUseWise2();
        } catch (KSException e) {
            new StringBuilder().append("Error reading current protoConfig in disableVpn. Msg: ").append(e.getMessage());
        }
        if (useWise2) {
            Wise2Client.stopClient();
        }
    }

    /**
     * Clear current config
     */
    @Override
    public void clearConfiguration() {
        configManager.reset();
    }

    /**
     * Checks current VPN status
     *
     * @return true if VPN is enabled otherwise false
     */
    @Override
    public boolean isVpnEnabled() {
        try {
            // getProfile is consulted only once a configuration exists; a KSException from either
            // check reports the VPN as disabled.
            return configManager.hasConfiguration() && configManager.getProfile().isEnabled();
        } catch (KSException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Current connected VPN IP
     *
     * @return current connected VPN IP
     */
    @Nullable
    @Override
    public String getConnectedIp() {
        boolean useWise2;
        try {
            VPNUProtoConfig currentConfig = configManager.getProtoConfig();
            // A null proto config, or a failure while reading it, sends the lookup down the
            // handler path.
            useWise2 = currentConfig != null && currentConfig.isUseWise2();
        } catch (KSException | NullPointerException e) {
            useWise2 = false;
        }

        if (useWise2) {
            return Wise2Client.getLastIp();
        } else {
            // Returns null instead of throwing when init has not run.
            return openVpnHandler == null ? null : openVpnHandler.getConnectedIp();
        }
    }

    /**
     * Passes a network change to the handler unless Wise2 is in use.
     */
    @Override
    public void onNetworkChanged(boolean connected) {
        // Both flags stay false when the proto config is null, so the handler is notified and told
        // WiseTls is not in use.
        boolean useWise2 = false;
        boolean wiseTls = false;
        try {
            VPNUProtoConfig currentConfig = configManager.getProtoConfig();
            if (currentConfig != null) {
                useWise2 = currentConfig.isUseWise2();
                wiseTls = currentConfig.getProtocolType() == VPNUProtoConfig.ProtocolType.WISE_TLS;
            }
        } catch (KSException e) {
            wiseTls = false;
        }
        // While Wise2 is in use, network changes are not forwarded to the handler.
        if (!useWise2) {
            openVpnHandler.onNetworkChanged(connected, wiseTls);
        }
    }

    /****
     * Get VPN host name
     * @return host name
     */
    @Override
    public String getHostName() {
        try {
            return configManager.getProfile().getHostName();
        } catch (KSException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    public String getServerAddress() {
        try {
            return configManager.getProfile().getServerAddress();
        } catch (KSException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reconnects when the current status code is 11.
     */
    @Override
    public void reconnect() {
        // Only status code 11 triggers a reconnect; any other status leaves the connection
        // untouched.
        if (this.getVpnStatus().getStatusCode() == 11) {
            openVpnHandler.reconnect();
        }
    }

    /**
     * Call authorisation.
     */
    @Override
    public void authorize() {
        openVpnHandler.authorize();
    }

    /**
     * Needs to be called at the initialization stage.
     */
    @Override
    public void init(Context context) {
        // Must run before the other instance methods except getTag and isProtocolSupported;
        // calling it again replaces both collaborators with new objects.
        openVpnHandler = new OpenVpnManager();
        configManager = new OpenVpnConfigManager(context);
    }

    @Override
    public void addStatusChangedListener(VpnStatusChangedListener observer) {
        openVpnHandler.addStatusChangedListener(observer);
    }

    @Override
    public void addThreadListener(OpenVpnThreadListener observer) {
        openVpnHandler.addThreadListener(observer);
    }

    /**
     * Return current VPN status for this session.
     */
    @Override
    public VpnStatus getVpnStatus() {
        return openVpnHandler.getVpnStatus();
    }

    /***
     * Check is user have valid ovpn config
     * @return is there valid config or not
     */
    @Override
    public boolean hasConfiguration() {
        return configManager.hasConfiguration();
    }

    /**
     * Get configure params
     */
    @Override
    public void requestConfiguration() throws KSException {
        // The profile is fetched only for the call's effect and the result is discarded, so this
        // succeeds or fails exactly as getProfile does.
        configManager.getProfile();
    }

    /**
     * Set current vpn configuration
     */
    @Override
    public void setConfiguration(VpnConfiguration configuration) throws KSException {
        VPNUProtoConfig.ProtocolType type = configuration.getVpnuProtoConfig().getProtocolType();
        // OVPN, WISE and WISE_TLS are accepted only with an attached OpenVPN configuration; for
        // example, WISE_TLS with a null OpenVPN configuration throws the -998 error.
        if ((type == VPNUProtoConfig.ProtocolType.OVPN ||
                type == VPNUProtoConfig.ProtocolType.WISE ||
                type == VPNUProtoConfig.ProtocolType.WISE_TLS) && configuration.getOpenVpnConfiguration() != null) {
            configManager.prepareProfile(configuration.getOpenVpnConfiguration());
        } else {
            throw new KSException(new KSDefaultResponse(-998, "Configuration type error"));
        }
    }

    /***
     * Start the VPN
     */
    @Override
    public void startVpn(VpnService service) throws KSException {
        new StringBuilder().append("Start vpn with ").append(configManager.getProfile());


        // When Wise2 is enabled, the steps run in order: port check, stop any running client,
        // serialise the Wise2 config to JSON, then a synchronous start. Each failure becomes a
        // KSException with code 4008, and the handler is then never started.
        if (this.configManager.getProtoConfig().isUseWise2()) {
            try {
                this.configManager.checkWise2Ports();
            } catch (NullPointerException e) {
                throw new KSException(new KSDefaultResponse(4008, "Can't load Wise2 config"));
            }

            // Stopping first means a previous Wise2 client is not left running when the new one
            // starts.
            Wise2Client.stopClient();
            String wise2ConfigData;
            try {
                wise2ConfigData = this.configManager.getWise2Config().toJson().toString();
            } catch (org.json.JSONException e) {
                throw new KSException(new KSDefaultResponse(4008, "Can't load Wise2 config"));
            }
            if (!Wise2Client.startClientSync(wise2ConfigData)) {
                throw new KSException(new KSDefaultResponse(4008, "Error starting Wise2 tunnel"));
            }
        }

        // WiseTls setup does not depend on the Wise2 flag; it runs whenever the profile has a
        // non-empty config path, and drops any existing connection before connecting again.
        String tlsCfg = this.configManager.getProfile().getWiseTlsConfigPath();
        if (!TextUtils.isEmpty(tlsCfg)) {
            AndroidWiseTls.disconnect();
            String error = AndroidWiseTls.connectWithConfig(tlsCfg);
            // connectWithConfig reports failure as a non-empty message, which is surfaced with
            // code -4001 before the handler is started.
            if (!TextUtils.isEmpty(error)) {
                throw new KSException(new KSDefaultResponse(-4001, error));
            }
        }

        // The service must be an OpenVpnService, or the cast throws ClassCastException; the
        // profile is fetched again here rather than reused.
        this.openVpnHandler.startVpn((OpenVpnService) service, this.configManager.getProfile());
    }

    /***
     * Check is type of protocol supported
     * @param type is type you need to check
     * @return true if type was in allowed type, otherwise false.
     */
    @Override
    public boolean isProtocolSupported(VPNUProtoConfig.ProtocolType type) {
        // Only WISE and OVPN report true; WISE_TLS and every other type report false.
        return type == VPNUProtoConfig.ProtocolType.WISE || type == VPNUProtoConfig.ProtocolType.OVPN;
    }

    @Override
    public void setup() throws KSException {
        configManager.activate();
    }

    @Override
    public void disableConfig() throws KSException {
        configManager.deactivate();
    }

    @Override
    public String getServerName() {
        try {
            // Failures yield null without printing a stack trace, unlike getHostName.
            return configManager.getProfile().getRegionName();
        } catch (KSException | NullPointerException e) {
            return null;
        }
    }

    @Override
    public String getServerLocation() {
        try {
            // Like getServerName, a missing profile or a lookup error returns null quietly.
            return configManager.getProfile().getRegionDescription();
        } catch (KSException | NullPointerException e) {
            return null;
        }
    }

}
