/*
 * Binds to VPNUService and hands callers its RemoteVPNUService stub. connect starts the service if
 * isServiceRunning says it is not running, binds, and blocks on a semaphore until
 * onServiceConnected or onServiceDisconnected releases it. The stub is cached in vpnService and
 * returned by later connect calls until unbindVpnService or onServiceDisconnected clears it.
 * disconnectService unbinds first and then stops the service if it is still running.
 */
package vpn.config;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service.RemoteVPNUService;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service.VPNUService;

import vpncore.VpnConstants;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Semaphore;

public class VpnServiceConnection implements ServiceConnection {
    public RemoteVPNUService vpnService;
    public Semaphore connectSemaphore;

    public static VpnServiceConnection instance;

    /**
     * Synchronized, so only one instance is ever created.
     */
    public static synchronized VpnServiceConnection getInstance() {
        if (instance == null) {
            instance = new VpnServiceConnection();
        }
        return instance;
    }

    /**
     * A false result from bindService is turned into a KSException.
     */
    public final void bindVpnService(Context context) throws KSException {
        if (!isVpnServiceRunning(context)) {
            VPNUService.startAndWait(context);
        }

        Intent serviceIntent = new Intent(context, VPNUService.class);
        if (!context.bindService(serviceIntent, this, Context.BIND_ABOVE_CLIENT)) {
            throw new KSException(new KSDefaultResponse(-1, "Unable to bind to service!"));
        }
    }

    /**
     * True only when the running-services list has a started entry for serviceClass and some
     * process name contains "vpnuservice"; the process check does not depend on serviceClass.
     */
    public final boolean isServiceRunning(Context context, Class<?> serviceClass) {
        boolean serviceStarted = false;

        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                serviceStarted = service.started;
                break;
            }
        }

        boolean matched = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : pids) {
            Objects.requireNonNull(VpnConstants.getInstance());
            if (info.processName.contains("vpnuservice")) {
                matched = true;
                break;
            }
        }
        return (serviceStarted && matched);
    }

    /**
     * Does nothing when no stub is cached; an IllegalArgumentException from unbinding is printed
     * and ignored, and the cache is cleared either way.
     */
    public final void unbindVpnService(Context context) {
        if (vpnService == null) {
            return;
        }

        try {
            context.unbindService(this);
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        }
        vpnService = null;
    }

    /**
     * The semaphore starts with one permit and the first acquire takes it, so the second acquire
     * blocks until a connection callback releases. Those callbacks arrive on the main thread, so
     * this must not be called there. Being synchronized, concurrent callers wait and then get the
     * cached stub.
     */
    public synchronized RemoteVPNUService connect(Context context) throws KSException {
        if (vpnService != null) {
            return vpnService;
        }

        try {
            connectSemaphore = new Semaphore(1);
            connectSemaphore.acquire();

            bindVpnService(context);
            connectSemaphore.acquire();
        } catch (InterruptedException ex) {
            new StringBuilder()
                    .append("Unexpected error while connecting to service! ").append(ex.getMessage());
            ex.printStackTrace();

            throw new KSException(new KSDefaultResponse(-1, "Unexpected error while connecting to service!"));
        }

        // Null when the disconnect callback, not the connect callback, released the wait.
        return vpnService;
    }

    public boolean isVpnServiceRunning(Context context) {
        return isServiceRunning(context, VPNUService.class);
    }

    /**
     * isVpnEnabled is queried only for a log message; if it throws RemoteException, the exception
     * is printed and the unbind is skipped.
     */
    public void closeConnection(Context context) throws KSException {
        try {
            if (vpnService != null) {
                boolean isVpnEnabled;
                isVpnEnabled = vpnService.isVpnEnabled();
                new StringBuilder().append("onCloseConnection, vpn is active: ").append(isVpnEnabled);

                unbindVpnService(context);
            }
        } catch (RemoteException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Asks the service to stop without waiting for it.
     */
    public void stopVpnService(Context context) {
        VPNUService.stopServiceIntent(context);
    }

    /**
     * Unbinds before stopping, so the binding does not keep the service alive.
     */
    public void disconnectService(Context context) throws KSException {
        closeConnection(context);

        if (isServiceRunning(context, VPNUService.class)) {
            VPNUService.stopAndWait(context);
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        // Wrapping the binder first means connect wakes up with the stub already cached.
        vpnService = RemoteVPNUService.RemoteVPNUServiceStub.asInterface(binder);
        connectSemaphore.release();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Releasing here also wakes a waiting connect, which then returns null.
        vpnService = null;
        connectSemaphore.release();
    }
}
