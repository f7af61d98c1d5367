/*
 * Acts as a lazily created singleton front end that loads, applies and controls VPN configurations
 * held by a remote VPN service. Both setup paths build a VpnConfiguration through ConfigProvider,
 * save the server and protocol to preferences, then push the configuration over
 * VpnServiceConnection; the service answers with a numeric code where 4000 means success, and any
 * other code is turned by createErrorResponse into a KSException. The configuring flag makes
 * overlapping setup calls fail with code 4006 and is reset in a finally block. Methods that use
 * the context or config provider depend on init having run first. prepare registers a broadcast
 * receiver that passes status broadcasts on to the registered listeners, and onFinish unregisters
 * it and closes the service connection.
 */
package vpn.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vpn.config.ConfigProvider;
import vpn.config.VpnServiceConnection;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.vpn.VPNUConfigurator;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUProtoConfig;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnConfiguration;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnStatus;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.VpnStatusChangedListener;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service.RemoteVPNUService;

import vpn.VpnRemoteException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VpnConfiguratorImpl implements VPNUConfigurator {
    public static final String TAG = "a";
    /**
     * Created on the first getInstance call and reused after that; it still needs init before use.
     */
    public static VpnConfiguratorImpl instance;
    public Context context;
    public ConfigProvider configBuilder;
    /**
     * Holds the status read in prepare.
     */
    public VpnStatus lastStatus;
    /**
     * True only while a setup overload is running; both overloads check it and refuse a second
     * call with code 4006.
     */
    public boolean configuring;
    /**
     * Listeners are called in the order they were added, and adding the same listener twice makes
     * it get each status twice.
     */
    public List<VpnStatusChangedListener> listeners = new ArrayList();
    /**
     * Registered in prepare for STATUS_NOTIFICATION_ACTION and unregistered in onFinish, so
     * listeners hear nothing outside that window.
     */
    public BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts that carry no action are ignored rather than compared.
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.equals(VPNUConfigurator.STATUS_NOTIFICATION_ACTION)) {
                // A broadcast without the STATUS_KEY extra is read as status code 0.
                int statusCode = intent.getIntExtra("STATUS_KEY", 0);
                VpnStatus status = new VpnStatus(statusCode);
                // Every listener receives the same VpnStatus instance built from this one
                // broadcast.
                for (VpnStatusChangedListener listener : VpnConfiguratorImpl.this.listeners) {
                    new StringBuilder().append("send report ").append(status.toString());
                    listener.onStatusChanged(status);
                }
            }

        }
    };

    /**
     * Synchronized so that two threads calling this first at the same moment still share one
     * instance.
     */
    public static synchronized VpnConfiguratorImpl getInstance() {
        if (instance == null) {
            instance = new VpnConfiguratorImpl();
        }

        return instance;
    }

    @NonNull
    public final KSResponse createErrorResponse(int responseCode) {
        String msg;
        KSResponse response = new KSDefaultResponse(responseCode, null);
        switch (responseCode) {
            case 4001:
                msg = "You should setup with valid configuration first!";
                break;
            case 4002:
                msg = "User refused to grant permission!";
                response.setResponseMessage(msg);
                break;
            case 4003:
            case 4007:
                msg = "Vpn service was not started due to internal exception!";
                break;
            case 4004:
                msg = "Can not open TUN interface! Please, restart your device!";
                break;
            case 4005:
                msg = "Authorization failed!";
                break;
            case 4008:
                msg = "Can't start wise secured tunnel!";
                break;
            case -4001:
                msg = "TLS Config failed!";
                break;
            case -999:
                msg = "Can't access system VPN component!";
                break;
            default:
                msg = "Internal error while processing service operation!";
        }

        new StringBuilder().append("Unsuccessful service response ").append(msg);
        response.setResponseMessage(msg);
        return response;
    }

    @Override
    public void addOnStatusChangedListener(VpnStatusChangedListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void clearLastConfiguration() {
        // The saved server and the provider cache are cleared first, so they are gone even when
        // the service cannot be reached; service failures are printed and swallowed.
        KSPreferencesManager.getInstance().clearPreference("LAST_SERVER_PREF");
        this.configBuilder.clearCache();

        try {
            RemoteVPNUService service = VpnServiceConnection.getInstance().connect(this.context);
            // The VPN is turned off before its configuration is cleared on the service side.
            if (service.isVpnEnabled()) {
                service.disableVPN();
            }

            service.clearConfiguration();
        } catch (RemoteException | KSException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void clearSuccessfulConnectionsCount() {
        KSPreferencesManager.getInstance().saveIntPreference("SUCCESSFUL_CONN_COUNTER_PREF", 0);
    }

    /**
     * Sets the context and the ConfigProvider that most other methods use; calling it again
     * replaces the provider and resets the in-progress flag.
     */
    public void init(Context context, KSTransport transport) {
        this.context = context;
        this.configBuilder = new ConfigProvider(transport);
        this.configuring = false;
    }

    public final void saveProtoConfig(VPNUProtoConfig protoConfig) {
        // loadLastProtoConfig rebuilds a VPNUProtoConfig from this same string.
        KSPreferencesManager.getInstance().savePreference("LAST_PROTO_PREF", protoConfig.getProtoString());
    }

    public final void saveLastServer(@NonNull VPNUServer lastServer) {
        try {
            // If serialization throws, the previously saved server stays in place and the calling
            // setup continues.
            KSPreferencesManager.getInstance().saveJSONPreference("LAST_SERVER_PREF", lastServer.toJSON());
        } catch (JSONException ex) {
            new StringBuilder().append("JSONException while saving last server!").append(ex.getMessage());
            ex.printStackTrace();
        }

    }

    @Override
    @Nullable
    public String getLastAttemptNodeIp() {
        // Stays null when connecting or querying the service throws, so callers get null instead
        // of an exception.
        String ret = null;
        try {
            ret = VpnServiceConnection.getInstance().connect(this.context).getConnectionInfo();
        } catch (KSException | RemoteException ex) {
        }
        new StringBuilder().append("Returning last attempt node ip: ").append(ret);
        return ret;
    }

    @Override
    public VPNUProtoConfig getLastConfiguredProtoConfig() {
        return loadLastProtoConfig();
    }

    @Override
    public VPNUServer getLastConfiguredServer() {
        return loadLastServer();
    }

    @Override
    public long getLastVpnConnectionTime() {
        // Returns 0 when no start time has been stored.
        return KSPreferencesManager.getInstance().getLongPreference("LAST_VPN_START_TIME_PREF", 0L);
    }

    @Override
    public long getLastVpnConnectionTimeBackup() {
        return KSPreferencesManager.getInstance().getLongPreference("LAST_VPN_START_TIME_BACKUP_PREF", 0L);
    }

    @Override
    public long getLastVpnDisconnectTime() {
        return KSPreferencesManager.getInstance().getLongPreference("LAST_VPN_FINISH_TIME_PREF", 0L);
    }

    @Override
    public int getSuccessfulConnectionsCount() {
        return KSPreferencesManager.getInstance().getIntPreference("SUCCESSFUL_CONN_COUNTER_PREF");
    }

    @Override
    public VpnStatus getVpnStatus() throws KSException {
        // A KSException from connect propagates unchanged; only the status call itself is wrapped
        // below.
        RemoteVPNUService service = VpnServiceConnection.getInstance().connect(this.context);

        int statusCode;
        try {
            statusCode = service.getStatus();
        } catch (RemoteException ex) {
            ex.printStackTrace();
            // Remote failures are reported with code -1 and a fixed message.
            throw new KSException(new KSDefaultResponse(-1, "Unknown error while communicating with service!"));
        }

        return new VpnStatus(statusCode);
    }

    /**
     * Returns null both when nothing was saved and when the stored JSON cannot be parsed.
     */
    public final VPNUServer loadLastServer() {
        try {
            JSONObject serverJson = KSPreferencesManager.getInstance().getJSONPreference("LAST_SERVER_PREF");
            new StringBuilder().append("serverJson ").append(serverJson);
            if (serverJson != null) {
                return new VPNUServer(serverJson);
            }
        } catch (JSONException ex) {
            new StringBuilder().append("JSONException while loading last server! ").append(ex.getMessage());
            ex.printStackTrace();
        }

        return null;
    }

    @Nullable
    public final VPNUProtoConfig loadLastProtoConfig() {
        String lastProtoString = KSPreferencesManager.getInstance().getPreference("LAST_PROTO_PREF");
        // Returns null when no protocol has been saved yet.
        return lastProtoString != null ? new VPNUProtoConfig(lastProtoString) : null;
    }

    @Override
    public boolean isConfigurationInProgress() {
        return this.configuring;
    }

    @Override
    public void onFinish() {
        try {
            // Both calls share one try, so a KSException from closeConnection skips the
            // unregister; IllegalArgumentException is what unregisterReceiver throws for a
            // receiver that is not registered, for example when prepare never ran.
            VpnServiceConnection.getInstance().closeConnection(this.context);
            this.context.unregisterReceiver(this.statusReceiver);
        } catch (KSException | IllegalArgumentException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onLogout() {
        try {
            // Timing preferences are cleared before clearLastConfiguration, which also stops the
            // VPN, and the service is disconnected last.
            KSPreferencesManager.getInstance().clearPreference("LAST_VPN_START_TIME_PREF");
            KSPreferencesManager.getInstance().clearPreference("LAST_VPN_START_TIME_BACKUP_PREF");
            KSPreferencesManager.getInstance().clearPreference("LAST_VPN_FINISH_TIME_PREF");
            this.clearLastConfiguration();
            VpnServiceConnection.getInstance().disconnectService(this.context);
        } catch (KSException | IllegalArgumentException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void prepare() throws KSException {
        // The status is read before registering the receiver, so if reading it throws, no receiver
        // is registered.
        this.lastStatus = this.getVpnStatus();
        this.context.registerReceiver(this.statusReceiver, new IntentFilter(VPNUConfigurator.STATUS_NOTIFICATION_ACTION));
    }

    @Override
    public void removeOnStatusChangedListener(VpnStatusChangedListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void setLogDirectory(String logDirectory) {
        this.configBuilder.setLogDir(logDirectory);
    }

    @Override
    public void setup(@NonNull VPNUServer server, VPNUProtoConfig protoConfig) throws KSException {
        // Delegates with forRefreshConf set to false.
        this.setup(server, protoConfig, false);
    }

    @Override
    public void setup(@NonNull VPNUServer server, VPNUProtoConfig protoConfig, boolean forRefreshConf) throws KSException {
        int setupResult;
        RemoteVPNUService service;
        VpnConfiguration config;
        // The annotation does not stop a null at runtime, so it is checked and reported with code
        // -1.
        if (server == null) {
            throw new KSException(new KSDefaultResponse(-1, "server should not be null!"));
        }

        if (this.configuring) {
            throw new KSException(new KSDefaultResponse(4006, "Can not start VPN service configuration while configuration in progress!"));
        }

        try {
            // Set inside the try so the finally block resets it even when loadConfig or connect
            // throws.
            this.configuring = true;
            new StringBuilder().append("setup ").append(server.getName()).append(" with protocol ").append(protoConfig.toString());
            new StringBuilder().append("loading configuration with protocol ").append(protoConfig.toString()).append("...");
            if (protoConfig.getProtocolType() == VPNUProtoConfig.ProtocolType.WISE) {
                config = this.configBuilder.loadConfig(server, protoConfig, forRefreshConf);
            } else {
                config = this.configBuilder.loadConfig(server, protoConfig, forRefreshConf);
            }

            // Server and protocol are saved before the service answers, so they stay saved even if
            // the service rejects the configuration.
            this.saveLastServer(server);
            // The protocol saved is the one inside the loaded configuration, not the protoConfig
            // argument.
            this.saveProtoConfig(config.getVpnuProtoConfig());
            service = VpnServiceConnection.getInstance().connect(this.context);
            // For example, a return of 4004 becomes a KSException with the message about the TUN
            // interface.
            setupResult = service.setConfiguration(config);
            this.configuring = false;
            // 4000 is the service's success code
            if (setupResult != 4000) {
                KSResponse errorResponse = this.createErrorResponse(setupResult);
                throw new KSException(errorResponse);
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
            // Only RemoteException is rewrapped; a KSException from the provider or from connect
            // reaches the caller unchanged.
            throw new KSException(new KSDefaultResponse(-1, "Unknown error while communicating with service!"));
        } finally {
            this.configuring = false;
        }

    }

    @Override
    public void setup(@NonNull VPNUServer server, JSONObject ovpn) throws KSException {
        if (server == null) {
            throw new KSException(new KSDefaultResponse(-1, "server should not be null!"));
        }

        if (this.configuring) {
            throw new KSException(new KSDefaultResponse(4006, "Can not start VPN service configuration while configuration in progress!"));
        }

        try {
            this.configuring = true;
            // Same flow as the other setup, except the configuration is parsed from the given JSON
            // instead of loaded by the provider.
            VpnConfiguration parsedConfig = this.configBuilder.parseLegacyConfig(server, ovpn);
            this.saveLastServer(server);
            this.saveProtoConfig(parsedConfig.getVpnuProtoConfig());
            RemoteVPNUService service = VpnServiceConnection.getInstance().connect(this.context);
            int setupResult = service.setConfiguration(parsedConfig);
            this.configuring = false;
            if (setupResult != 4000) {
                KSResponse errorResponse = this.createErrorResponse(setupResult);
                throw new KSException(errorResponse);
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
            throw new KSException(new KSDefaultResponse(-1, "Unknown error while communicating with service!"));
        } finally {
            this.configuring = false;
        }

    }

    @Override
    public void startVpn() throws KSException {
        try {
            RemoteVPNUService service = VpnServiceConnection.getInstance().connect(this.context);
            // For example, a return of 4005 becomes a KSException whose message is "Authorization
            // failed!".
            int serviceResponse = service.enableVPN();
            if (serviceResponse != 4000) {
                KSResponse errorResponse = this.createErrorResponse(serviceResponse);
                throw new KSException(errorResponse);
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
            throw new KSException(new KSDefaultResponse(-1, "Unknown error while communicating with service!"));
        }

    }

    @Override
    public void stopVpn() throws KSException {
        // connect is outside the try, so its KSException reaches the caller directly.
        RemoteVPNUService service = VpnServiceConnection.getInstance().connect(this.context);

        int disableResult;
        try {
            disableResult = service.disableVPN();
            if (disableResult != 4000) {
                KSResponse errorResponse = createErrorResponse(disableResult);
                throw new KSException(errorResponse);
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
            KSResponse errorResponse;
            // A VpnRemoteException already carries a response, which is passed on so the caller
            // sees the service's own code rather than -1.
            if (ex instanceof VpnRemoteException) {
                errorResponse = ((VpnRemoteException) ex).getResponse();
            } else {
                errorResponse = new KSDefaultResponse(-1, "Unknown error while communicating with service");
            }

            throw new KSException(errorResponse);
        }

    }
}
