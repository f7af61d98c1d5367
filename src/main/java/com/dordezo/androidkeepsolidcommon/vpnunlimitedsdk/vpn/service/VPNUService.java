/*
 * Runs the VPN as a foreground VpnService that hands tunnel work to one protocol-specific
 * controller, presenter, chosen from the protocol type saved in preferences. The binder stub maps
 * remote calls onto the service methods, returning 4000 on success or a KSException's response
 * code. onCreate posts the foreground notification; onStartCommand then initializes preferences,
 * the controller, the network manager and the action receiver once, and retries a VPN that is
 * enabled but reports status code 1. Controller status changes flow through statusListener to a
 * broadcast, a recovery check, a notification refresh and the network manager.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import vpncore.VpnConstants;
import vpncore.VpnController;

import vpn.config.NetworkVpnManager;

import app.vpn.VpnManager;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.StringUtils;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.dialogs.AsyncDialogsManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.dialogs.DialogActivity;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUProtoConfig;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUReconnectMode;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnConfiguration;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnStatus;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.VpnStatusChangedListener;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.ikev2.IkeV2ManagerProvider;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnService;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnThreadListener;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.wireguard.WireGuardManagerProvider;

import vpn.VpnBroadcastActions;
import vpn.VpnPermissionHelper;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;

import app.res.StringResources;
import app.resources.DrawableRes2;

/**
 * Passed as this to networkVpnManager.init and to presenter.connect, so both can call back into
 * the overridden methods below.
 */
public class VPNUService extends VpnService implements OpenVpnService, NetworkVpnManager.VpnController {
    /**
     * All action strings come from the shared VpnConstants instance and are read once, when the
     * class loads.
     */
    public static final String LOG_TAG = VpnConstants.getInstance().logTag;
    public static final String STARTED_ACTION = VpnConstants.getInstance().startedAction;
    public static final String DESTROYED_ACTION = VpnConstants.getInstance().destroyedAction;
    public static final String TOGGLE_ACTION = VpnConstants.getInstance().toggleAction;
    public static final String CLOSE_ACTION = VpnConstants.getInstance().closeAction;

    /**
     * Created along with the service but registered only in initialize, and unregistered in
     * onDestroy.
     */
    public BroadcastReceiver actionReceiver = new VpnActionReceiver(this);
    /**
     * Reset to false in onCreate and set to true at the end of initialize; until then getVpnStatus
     * reports code 1.
     */
    public boolean initialized;
    /**
     * The active protocol controller; null until selectManager runs, and replaced only when the
     * protocol type changes.
     */
    public VpnController presenter;
    public NetworkVpnManager networkVpnManager;

    /**
     * Set by the close action, after which updateNotification stops reposting the notification.
     */
    @SuppressWarnings("CanBeFinal")
    public boolean notificationsSuppressed;

    /**
     * Each method forwards to the matching service method; 4000 is the code returned on success.
     */
    public final RemoteVPNUService.RemoteVPNUServiceStub binder = new RemoteVPNUService.RemoteVPNUServiceStub() {
        @Override
        public int enableVPN() {
            try {
                VPNUService.this.enableVPN();
                return 4000;
            }
            catch (KSException exception) {
                exception.printStackTrace();
                return exception.getResponse().getResponseCode();
            }
            catch (Exception exception) {
                return -1;
            }
        }

        @Override
        public int disableVPN() {
            // disableVPN reports no errors, so this always returns 4000.
            VPNUService.this.disableVPN();
            return 4000;
        }

        @Override
        public boolean isVpnEnabled() {
            return VPNUService.this.isVpnEnabled();
        }

        @Override
        public boolean isConfigurationSetupCompleted() {
            return VPNUService.this.isConfigurationSetupCompleted();
        }

        @Override
        public int setConfiguration(VpnConfiguration configuration) {
            try {
                VPNUService.this.setConfiguration(configuration);
                return 4000;
            }
            catch (KSException exception) {
                exception.printStackTrace();
                return exception.getResponse().getResponseCode();
            }
        }

        @Override
        public void clearConfiguration() {
            VPNUService.this.clearConfiguration();
        }

        @Override
        public int getStatus() {
            // Before initialization this returns 1, the fallback status from getVpnStatus.
            return VPNUService.this.getVpnStatus().getStatusCode();
        }

        @Override
        public String getConnectionInfo() {
            return VPNUService.this.getConnectionInfo();
        }

        @Override
        public void notifyTrustedNetworksListChanged() {
            VPNUService.this.notifyTrustedNetworksListChanged();
        }

        @Override
        public void setReconnectMode(VPNUReconnectMode mode) {
            VPNUService.this.setReconnectMode(mode);
        }
    };

    /**
     * Turns a broadcast into a semaphore release: once the caller holds the single permit, a
     * second acquire blocks until the broadcast arrives.
     */
    public static class SemaphoreReceiver extends BroadcastReceiver {
        public Semaphore semaphore = new Semaphore(1);

        public Semaphore getSemaphore() {
            return semaphore;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            semaphore.release();
        }
    }

    /**
     * Starts the service and blocks the calling thread until onStartCommand sends STARTED_ACTION.
     * It must be called off the main thread, because both onStartCommand and this receiver's
     * onReceive run there. An interrupt while waiting is rethrown as a KSException with code -1.
     */
    public static void startAndWait(Context context) throws KSException {
        Context appContext = context.getApplicationContext();
        try {
            SemaphoreReceiver receiver = new SemaphoreReceiver();
            appContext.registerReceiver(receiver, new IntentFilter(VPNUService.STARTED_ACTION), Context.RECEIVER_NOT_EXPORTED);

            // The first acquire takes the only permit, the second waits until the service reports it has started
            receiver.getSemaphore().acquire();
            VPNUService.startServiceIntent(appContext);
            receiver.getSemaphore().acquire();

            appContext.unregisterReceiver(receiver);
        } catch (InterruptedException exception) {
            exception.printStackTrace();
            throw new KSException(new KSDefaultResponse(-1, "Unexpected error while starting service! " + exception.getMessage()));
        }
    }

    /**
     * Stops the service and blocks until onDestroy sends DESTROYED_ACTION; it has the same
     * main-thread precondition as startAndWait. It registers on the given context rather than on
     * the application context.
     */
    public static void stopAndWait(Context context) throws KSException {
        try {
            SemaphoreReceiver receiver = new SemaphoreReceiver();
            context.registerReceiver(receiver, new IntentFilter(VPNUService.DESTROYED_ACTION), Context.RECEIVER_NOT_EXPORTED);

            // The first acquire takes the only permit, the second waits until the service reports it was destroyed
            receiver.getSemaphore().acquire();
            VPNUService.stopServiceIntent(context);
            receiver.getSemaphore().acquire();

            context.unregisterReceiver(receiver);
        } catch (InterruptedException exception) {
            exception.printStackTrace();
            throw new KSException(new KSDefaultResponse(-1, "Unexpected error while starting service! " + exception.getMessage()));
        }
    }

    /**
     * From Android 8 the service has to be started as a foreground service; onCreate then calls
     * startForeground with notification id 3000.
     */
    public static void startServiceIntent(Context context) {
        Intent vpnService = new Intent(context.getApplicationContext(), VPNUService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(vpnService);
        } else {
            context.startService(vpnService);
        }
    }

    public static void stopServiceIntent(Context context) {
        Intent vpnService = new Intent(context, VPNUService.class);
        context.stopService(vpnService);
    }

    public void showTunError() {
        try {
            AsyncDialogsManager.showDialog(getApplicationContext(), DialogActivity.DIALOG.TUN_ERROR);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only on response code 4004, by showing the TUN error dialog and turning the VPN off. It
     * returns false in every case, so the catch in enableVPN still runs disableVPN and rethrows.
     */
    public final boolean handleKnownError(KSException exception) {
        if( exception.getResponse().getResponseCode() == 4004 ) {
            showTunError();
            disableVPN();
        }
        return false;
    }

    /**
     * Sends the numeric status code under the tunnel action, restricted to the facade's package.
     */
    public final void broadcastStatus(VpnStatus status) {
        Intent intent = new Intent(VpnBroadcastActions.tunnelKey);
        intent.setPackage(KSFacade.getInstance().getPackageName());
        intent.putExtra(VpnBroadcastActions.stateBroadcastStatusKey, status.getStatusCode());
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Carries no extras; it is raised by openVpnListener.onError to signal a protocol failure.
     */
    public final void broadcastOpenVpnError() {
        Intent intent = new Intent(VpnBroadcastActions.protocolKey);
        intent.setPackage(getApplicationContext().getPackageName());
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Runs once per service instance. It picks the controller from the saved protocol, binds the
     * shared NetworkVpnManager to this service and registers the notification action receiver. The
     * flag is set last, so a throw partway through lets the next call retry.
     */
    public final void initialize() {
        if( isInitialized() ) {
            return;
        }
        VPNUProtoConfig.ProtocolType type = loadProtocolType();
        selectManager(type);

        networkVpnManager = NetworkVpnManager.getInstance();
        networkVpnManager.init(getApplicationContext(), this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TOGGLE_ACTION);
        intentFilter.addAction(CLOSE_ACTION);
        // The three-argument form exists from Android 8 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplicationContext().registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getApplicationContext().registerReceiver(actionReceiver, intentFilter);
        }
        initialized = true;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    /**
     * Scans the running processes for one named exactly after the package, which is the app's
     * default process; it returns false if none matches.
     */
    public final boolean isMainProcessRunning() {
        boolean alive = false;
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager
                .getRunningAppProcesses();
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).processName.equals(getApplicationContext().getPackageName())) {
                alive = true;
                break;
            }
        }
        return alive;
    }

    /**
     * Asks the controller to drop its configuration; a KSException is only printed, so disableVPN
     * carries on.
     */
    public final void disableConfiguration() {
        try {
            presenter.disableConfig();
        } catch (KSException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Maps the saved int back to a protocol type. If reading or mapping throws
     * NullPointerException, it falls back to OVPN.
     */
    public final VPNUProtoConfig.ProtocolType loadProtocolType() {
        try {
            return VPNUProtoConfig.ProtocolType.valueOf(KSPreferencesManager
                .getInstance()
                .getIntPreference(VpnBroadcastActions.lastProtoTypeKey));
        } catch ( NullPointerException ex) {
            return VPNUProtoConfig.ProtocolType.OVPN;
        }
    }

    /**
     * Writes under the same key that loadProtocolType reads. A NullPointerException is swallowed
     * so that setConfiguration still completes.
     */
    public final void saveProtocolType(VPNUProtoConfig.ProtocolType type) {
        try {
        KSPreferencesManager
                .getInstance()
                .saveIntPreference(VpnBroadcastActions.lastProtoTypeKey, type.value());
        } catch( NullPointerException ex ) {
            //do nothing
        }
    }

    /**
     * The VPN counts as running if the controller says it is enabled or the status code is 11;
     * disableVPN and disableIfConnected also treat code 11 as a state to disconnect from.
     */
    public final boolean isVpnRunning() {
        return isVpnEnabled() || (getVpnStatus() != null
                && getVpnStatus().getStatusCode() == 11);
    }

    public final void setupConfig() throws KSException {
        presenter.setup();
    }

    /**
     * Stops the service via stopService, which leads to onDestroy and the DESTROYED_ACTION
     * broadcast.
     */
    public final void stopServiceNow() {
        VPNUService.stopServiceIntent(getApplicationContext());
    }

    /**
     * Android throws IllegalArgumentException for a receiver that was never registered, for
     * example when initialize never ran.
     */
    public final void unregisterActionReceiver() {
        try {
            getApplicationContext().unregisterReceiver(actionReceiver);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reposts under id 3000, the id startForeground used, so it replaces the foreground
     * notification rather than adding a second one.
     */
    public final void updateNotification() {
        if( notificationsSuppressed ) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(3000, buildNotification(notificationManager));
    }

    public final Notification buildNotification(NotificationManager notificationManager) {
        // Tapping the notification broadcasts an intent whose action is LOG_TAG to the facade's
        // package.
        Intent notificationTapReceiver = new Intent(LOG_TAG);
        notificationTapReceiver.setPackage(KSFacade.getInstance().getPackageName());
        // Android 12 and later require a mutability flag on PendingIntents. Request codes 0, 1 and
        // 2 keep the tap, toggle and cancel PendingIntents distinct.
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, notificationTapReceiver, flag);

        VpnStatus vpnStatus = getVpnStatus();
        String statusStr = vpnStatus.toString();
        // For status code 7 with a known server name, the text uses the connected-to template. For
        // example, template "Connected to %s" with name "A" and location "B" gives "Connected to A
        // B". A template without %s gets the server appended after a space.
        if( vpnStatus.getStatusCode() == 7) {
            if (presenter.getServerName() != null) {
                String servName = presenter.getServerName() + " " + presenter.getServerLocation();
                String template = getResources().getString(StringResources.S_VPN_SERVICE_NOTIFICATION_CONNECTED_TO);
                if( template.contains("%s")) {
                    statusStr = String.format(template, servName);
                }
                else {
                    statusStr = template + " " + servName;
                }
            }
        }
        PendingIntent pendingIntentOff;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentOff = PendingIntent.getBroadcast(getApplicationContext(), 1, new Intent(TOGGLE_ACTION), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntentOff = PendingIntent.getBroadcast(getApplicationContext(), 1, new Intent(TOGGLE_ACTION), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        PendingIntent pendingIntentCancel;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentCancel = PendingIntent.getBroadcast(getApplicationContext(), 2, new Intent(CLOSE_ACTION), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntentCancel = PendingIntent.getBroadcast(getApplicationContext(), 2, new Intent(CLOSE_ACTION), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Defaults to the off icon and the connect label, and switches to the on icon and the
        // disconnect label while the VPN runs. A RuntimeException from the controller leaves it
        // off, so a notification is still built.
        int iconPositiveAction = DrawableRes2.notification_button_off;
        String actionName = getString(StringResources.S_CONNECT);
        boolean isVpnRunning = false;
        try {
            isVpnRunning = isVpnRunning();
        } catch (RuntimeException exception) {
            //do nothing
        }
        if (isVpnRunning) {
            iconPositiveAction = DrawableRes2.notification_button_on;
            actionName = getString(StringResources.S_DISCONNECT);
        }

        // An app can supply its own drawable under this name; getIdentifier returns 0 when there
        // is none, which selects the default icon.
        int vpuIconId = 0;
        try {
            vpuIconId = getApplicationContext().getResources().getIdentifier("ic_vpnu_sdk_notification", "drawable", getPackageName());
        } catch (Exception ex) {
            //do nothing
        }
        if (vpuIconId == 0) {
            vpuIconId = DrawableRes2.notification_vpn_icon;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1")
                .setSmallIcon(vpuIconId)
                .setContentTitle(StringUtils.getStringById(this, StringResources.S_VPN_SERVICE_NOTIFICATION_TITLE))
                .setContentIntent(pendingIntent)
                .setContentText(statusStr)
                .setPriority(Notification.PRIORITY_LOW);

        // The toggle action appears only once a configuration is set, while the cancel action is
        // always added.
        boolean isConfigurationSetupCompleted = false;
        try {
            isConfigurationSetupCompleted = isConfigurationSetupCompleted();
        } catch (RuntimeException exception) {
            //do nothing
        }
        if (isConfigurationSetupCompleted) {
            builder.addAction(iconPositiveAction, actionName, pendingIntentOff);
        }
        builder.addAction(DrawableRes2.notification_close_btn, getString(StringResources.S_CANCEL), pendingIntentCancel);
        // Intermediate states show a determinate progress bar out of 100.
        if (vpnStatus.isIntermediateState()) {
            builder.setProgress(100, vpnStatus.getConnectionProgress(), false);
            builder.setContentText(statusStr);
        }
        // From Android 8 notifications need a channel. Creating channel "1" on every build is
        // allowed, because the system keeps an existing channel with the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            @SuppressLint("WrongConstant")
            NotificationChannel channel = new NotificationChannel("1", "Main", NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId("1");
        }
        return builder.build();
    }

    /**
     * Retries enableVPN on a new thread when the controller is enabled but reports status code 1.
     * It is called on each start command and on every status change other than 11.
     */
    public final void recoverIfFailed() {
        if (isVpnEnabled()) {
            if (getVpnStatus().getStatusCode() == 1) {
                new Thread(new Runnable() {
                    public void run() {
                        recoverVpn();
                    }
                }).start();
            }
        }
    }

    public final void disableIfConnected() {
        if (getVpnStatus().getStatusCode() == 11) {
            presenter.disconnect();
        }
    }

    /**
     * Runs on the thread started by recoverIfFailed; if enabling fails, the VPN is turned off
     * rather than retried again.
     */
    private void recoverVpn() {
        try {
            enableVPN();
        } catch (KSException exception) {
            exception.printStackTrace();
            disableVPN();
        }
    }

    /**
     * The notification is built before initialize runs, so presenter is null and getVpnStatus
     * returns code 1; the notification then shows only the cancel action and no toggle.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initialized = false;

        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = buildNotification(mNotifyMgr);
        startForeground(3000, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Preferences have to be initialized before initialize reads the saved protocol type.
        KSPreferencesManager.getInstance().init(getApplicationContext());
        initialize();
        updateNotification();
        recoverIfFailed();
        // Sent last, so startAndWait returns only after initialization and the recovery check have
        // run.
        getApplicationContext().sendBroadcast(new Intent(STARTED_ACTION));
        // START_REDELIVER_INTENT asks the system to restart the service with the last intent if
        // its process is killed.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the action receiver, then announces DESTROYED_ACTION, which stopAndWait is
        // waiting for.
        unregisterActionReceiver();
        getApplicationContext().sendBroadcast(new Intent(DESTROYED_ACTION));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Called when the system revokes the VPN permission; the controller is stopped before the base
     * class handles it.
     */
    @Override
    public void onRevoke() {
        disableVPN();
        super.onRevoke();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * The base VpnService returns a binder only for the system's VPN interface action; any other
     * bind gets the remote stub.
     */
    @Override
    public IBinder onBind(Intent intent) {
        IBinder return_value = super.onBind(intent);
        if (return_value != null) {
            return return_value;
        }
        return binder;
    }

    /**
     * Keeps the current controller when the protocol matches. Otherwise it stops a running VPN,
     * detaches the old controller's listeners and attaches the new one, then refreshes the
     * notification. WISE, WISE_TLS and OVPN all share the VpnManager controller.
     */
    public final void selectManager(VPNUProtoConfig.ProtocolType type) {
        if (presenter != null) {
            if (presenter.isSameProtocol(type)) {
                return;
            }

            if( isVpnEnabled() ) {
                disableVPN();
            }
            presenter.setStatusListener(null);
            presenter.setOpenVpnListener(null);
        }
        switch (type) {
            case WISE:
            case WISE_TLS:
            case OVPN:
                presenter = VpnManager.getInstance();
                break;
            case IKEV2:
                presenter = IkeV2ManagerProvider.getInstance();
                break;
            case WIREGUARD:
                presenter = WireGuardManagerProvider.getInstance();
                break;
        }
        presenter.init(getApplicationContext());
        presenter.setStatusListener(statusListener);
        presenter.setOpenVpnListener(openVpnListener);
        updateNotification();
    }

    /**
     * Every status is broadcast. Any status other than 11 also triggers recoverIfFailed, which
     * acts only on an enabled controller at code 1. The network manager receives the status
     * together with the protocol read back from preferences.
     */
    public VpnStatusChangedListener statusListener = new VpnStatusChangedListener() {
        @Override
        public void onStatusChanged(VpnStatus status) {
            forwardStatus(VPNUService.this, status);
            if (status.getStatusCode() != 11) {
                recoverIfFailed(VPNUService.this);
            }
            refreshNotification(VPNUService.this);

            networkManagerOf(VPNUService.this).onVpnStatusChanged(status, protocolOf(VPNUService.this));
        }
    };

    /**
     * Errors from the OpenVPN thread become a protocol broadcast; onFinished does nothing.
     */
    public OpenVpnThreadListener openVpnListener = new OpenVpnThreadListener() {
        @Override
        public void onError(Exception exception) {
            handleOpenVpnError(VPNUService.this);
        }

        @Override
        public void onFinished() { };
    };

    /**
     * When the controller is not enabled, the only action is to disconnect a code-11 status.
     * Otherwise it disables the config, sends the DNS-key broadcast, stops the controller and then
     * updates the timing preferences.
     */
    @Override
    public void disableVPN() {
        if (!isVpnEnabled()) {
            if( getVpnStatus() != null && getVpnStatus().getStatusCode() == 11 ) {
                disableIfConnected();
            }
            return;
        }

        disableConfiguration();
        updateNotification();

        Intent intent = new Intent(VpnBroadcastActions.dnsKey);
        intent.setPackage(getApplicationContext().getPackageName());

        getApplicationContext().sendBroadcast(intent);
        presenter.stopVpn();

        // A session counts as successful when the backup start time is set and at least 300000 ms
        // have passed. For example, a start at 1,000,000 and a stop at 1,300,000 increment the
        // counter. Only LAST_VPN_START_TIME_PREF is reset to 0 here.
        long lastConnTimeBackup = KSPreferencesManager.getInstance().getLongPreference("LAST_VPN_START_TIME_BACKUP_PREF");
        if( lastConnTimeBackup > 0 && System.currentTimeMillis() - lastConnTimeBackup >= 300000L) {
            int successfulConns = KSPreferencesManager.getInstance().getIntPreference("SUCCESSFUL_CONN_COUNTER_PREF", 0);
            KSPreferencesManager.getInstance().saveIntPreference("SUCCESSFUL_CONN_COUNTER_PREF", successfulConns + 1);
        }
        KSPreferencesManager.getInstance().saveLongPreference("LAST_VPN_START_TIME_PREF", 0L);
        KSPreferencesManager.getInstance().saveLongPreference("LAST_VPN_FINISH_TIME_PREF", System.currentTimeMillis());

        if( getVpnStatus() != null && getVpnStatus().getStatusCode() == 11 ) {
            disableIfConnected();
        }
        updateNotification();
    }

    /**
     * Called by enableVPN when the network manager reports no connection: it cancels any pending
     * connect and then turns the VPN off.
     */
    @Override
    public void waitForDisconnect() {
        presenter.cancelConnecting();
        disableVPN();
    }

    /**
     * The steps run in order. It initializes, then requires a configuration (4001) and checks or
     * requests VPN permission: -999 if the system component cannot be reached, 4002 if the user
     * refuses. It then sets up the controller's config and connects only when the network is
     * connected.
     */
    @Override
    public void enableVPN() throws KSException {
        if (!isInitialized()) initialize();
        if (!isConfigurationSetupCompleted())
            throw new KSException(new KSDefaultResponse(4001, "You should setup with valid configuration first!"));

        boolean permission;
        try {
            permission = VpnPermissionHelper.isVpnPermissionGranted(getApplicationContext());
        }
        catch(NullPointerException ex) {
            throw new KSException(new KSDefaultResponse(-999, "Can't access system VPN component!"));
        }
        if (!permission) {
            if (!VpnPermissionHelper.requestVpnPermissionBlocking(getApplicationContext())) {
                throw new KSException(new KSDefaultResponse(4002, "User refused to grant permission!"));
            }
        }
        setupConfig();
        updateNotification();

        Intent intent = new Intent(VpnBroadcastActions.serverKey);
        intent.setPackage(getApplicationContext().getPackageName());
        getApplicationContext().sendBroadcast(intent);
        try {
            if (!networkVpnManager.isConnected()) {
                waitForDisconnect();
            } else {
                // Two start timestamps are written: disableVPN clears the first and uses the
                // second to decide whether to count a successful connection.
                KSPreferencesManager.getInstance().saveLongPreference("LAST_VPN_START_TIME_PREF", System.currentTimeMillis());
                KSPreferencesManager.getInstance().saveLongPreference("LAST_VPN_START_TIME_BACKUP_PREF", System.currentTimeMillis());
                presenter.connect(this);
            }
        } catch (KSException exception) {
            // Because handleKnownError returns false, every KSException from connecting turns the
            // VPN off and is rethrown with its response; code 4004 also shows the TUN error and
            // disables first.
            if( !handleKnownError(exception) ) {
                disableVPN();
                throw new KSException(exception.getResponse());
            }
        } finally {
            // Runs after success, failure or rethrow, so the notification reflects the final
            // status.
            updateNotification();
        }
    }

    @Override
    public boolean protect(int socket) {
        return super.protect(socket);
    }

    @Override
    public void setNetworkAvailable(boolean available) {
        presenter.setNetworkAvailable(available);
    }

    /**
     * Stops a running VPN, switches the controller if the protocol differs, then hands the
     * controller the configuration. The protocol is saved only after presenter.setConfiguration
     * returns, so a thrown KSException leaves the old saved type in place.
     */
    public void setConfiguration(VpnConfiguration configuration) throws KSException {
        if (isVpnEnabled()) {
            disableVPN();
        }
        selectManager(configuration.getVpnuProtoConfig().getProtocolType());
        presenter.setConfiguration(configuration);

        saveProtocolType(configuration.getVpnuProtoConfig().getProtocolType());
        updateNotification();
    }

    /**
     * Excludes the apps listed in preferences, read across processes, only when the exclusion
     * switch is on. A name that throws is skipped without affecting the others.
     */
    @Override
    public VpnService.Builder getVpnBuilder() {
        VpnService.Builder builder = new VpnService.Builder();

        Set<String> excludedApps = KSPreferencesManager.getInstance().getStringSetPreferenceMultiProcess("EXCLUDED_APPS_LIST_KEY");
        if( excludedApps != null && !excludedApps.isEmpty() ) {
            boolean enabled = KSPreferencesManager.getInstance().getBooleanPreference("EXCLUDED_APPS_ENABLED_KEY");
            if (enabled) {
                for (String packageName : excludedApps) {
                    try {
                        builder.addDisallowedApplication(packageName);
                    } catch (PackageManager.NameNotFoundException ex) {
                        //do nothing
                    } catch (UnsupportedOperationException ex) {
                        //nothing
                    }
                }
            }
        }
        return builder;
    }

    /**
     * Code 1 is the fallback before initialization or when there is no controller. Callers compare
     * status codes 1, 7 and 11.
     */
    public VpnStatus getVpnStatus() {
        return isInitialized() && presenter != null
                ? presenter.getVpnStatus()
                : new VpnStatus(1);
    }

    @Override
    public boolean isConfigurationSetupCompleted() {
        return presenter != null && presenter.isConfigured();
    }

    @Override
    public boolean isVpnEnabled() {
        return presenter != null && presenter.isVpnEnabled();
    }

    @Override
    public void clearConfiguration() {
        if( isConfigurationSetupCompleted() ) {
            presenter.clearConfiguration();
            updateNotification();
        }
    }

    /**
     * networkVpnManager is assigned in initialize, so this method and setReconnectMode need the
     * service to be initialized first.
     */
    @Override
    public void notifyTrustedNetworksListChanged() {
        networkVpnManager.refreshState();
    }

    @Override
    public void setReconnectMode(VPNUReconnectMode mode) {
        networkVpnManager.setReconnectMode(mode);
    }

    public final String getConnectionInfo() {
        return presenter == null ? null : presenter.getConnectionInfo();
    }

    /**
     * Static pass-throughs let VpnActionReceiver and this class's listeners reach service members;
     * each one only delegates.
     */
    public static boolean isMainProcessAlive(VPNUService service) {
        return service.isMainProcessRunning();
    }

    public static boolean isVpnRunning(VPNUService service) {
        return service.isVpnRunning();
    }

    public static void refreshNotification(VPNUService service) {
        service.updateNotification();
    }

    public static void stopServiceNow(VPNUService service) {
        service.stopServiceNow();
    }

    public static void handleOpenVpnError(VPNUService service) {
        service.broadcastOpenVpnError();
    }

    public static void forwardStatus(VPNUService service, VpnStatus status) {
        service.broadcastStatus(status);
    }

    public static VpnController presenterOf(VPNUService service) {
        return service.presenter;
    }

    public static String closeAction() {
        return CLOSE_ACTION;
    }

    public static String toggleAction() {
        return TOGGLE_ACTION;
    }

    public static void recoverIfFailed(VPNUService service) {
        service.recoverIfFailed();
    }

    public static NetworkVpnManager networkManagerOf(VPNUService service) {
        return service.networkVpnManager;
    }

    /**
     * Returns the value it set; once true, updateNotification returns early for this service
     * instance.
     */
    public static boolean setNotificationsSuppressed(VPNUService service, boolean suppressed) {
        service.notificationsSuppressed = suppressed;
        return suppressed;
    }

    public static String connectionInfoOf(VPNUService service) {
        return service.getConnectionInfo();
    }

    public static VPNUProtoConfig.ProtocolType protocolOf(VPNUService service) {
        return service.loadProtocolType();
    }
}
