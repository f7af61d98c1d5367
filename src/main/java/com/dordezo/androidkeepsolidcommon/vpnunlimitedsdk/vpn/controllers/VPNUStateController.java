/*
 * Listens for VPN tunnel broadcasts and runs a watchdog built on a repeating AlarmManager alarm.
 * Each tunnel status code is checked against the last code saved in preferences, and it is
 * rebroadcast only when it changes. Some broadcasts, and device boot, start or stop the watchdog.
 * The watchdog's alarm re-enters onReceive, which adjusts the alarm interval to the screen state
 * and checks the VPN service. The enabled flag is saved in preferences so that boot can restore
 * the watchdog, and the Context captured in onReceive is the state that every other method relies
 * on.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.controllers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.vpn.VPNUConfigurator;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnStatus;

import vpn.VpnBroadcastActions;
import vpn.config.VpnServiceConnection;

import java.util.Timer;
import java.util.TimerTask;

public class VPNUStateController extends BroadcastReceiver {
    private static final String LOG_TAG = "VPNUStateController";

    private static final String WATCH_DOG_GET_STATUS_ACTION =
            "dordezo.com.androidvpnunlimitedsdk.vpn.controllers.VPNUStateController.WATCH_DOG_GET_STATUS_ACTION";
    private static final String STATE_CONTROLLER_LAST_STATUS_CODE_PREF
            = "STATE_CONTROLLER_LAST_STATUS_CODE_PREF";
    private static final String WATCHDOG_ENABLED_PREFERENCE = "WATCHDOG_ENABLED_PREFERENCE";
    // 20 seconds
    private static final long WATCH_DOG_SCREEN_ON_REFRESH_INTERVAL = 20 * 1000;
    // 2 minutes
    private static final long WATCH_DOG_SCREEN_OFF_REFRESH_INTERVAL = 120 * 1000;
    private static final long CHECK_VPN_CONNECTION_DELAY = 3000;
    private static final int WATCH_DOG_REQUEST_CODE = 1001;
    /**
     * Mutable and static, so all instances share it. It holds the current alarm period and
     * switches between the screen-on and screen-off constants.
     */
    private static long WATCH_DOG_REFRESH_INTERVAL = WATCH_DOG_SCREEN_ON_REFRESH_INTERVAL;

    /**
     * Assigned only in onReceive, so the public methods below throw a NullPointerException if they
     * are called on an instance that has not yet received a broadcast.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals(VpnBroadcastActions.tunnelKey)) {
            int statusCode =
                    intent.getIntExtra(VpnBroadcastActions.stateBroadcastStatusKey, 0);
            // A missing extra reads as 0, which counts as no status and is ignored.
            if (statusCode != 0) {
                VpnStatus status = new VpnStatus(statusCode);
                handleStatus(status);
            }
        } else if (action.equals(WATCH_DOG_GET_STATUS_ACTION)) {
            PowerManager powerManager =
                    (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The alarm is re-registered only when the interval actually changes. For example, if
            // the screen is off while the interval is 20000 ms, the interval becomes 120000 ms and
            // the alarm restarts. The next screen-off tick finds the values equal and leaves the
            // alarm alone.
            if (powerManager.isInteractive()) {
                if (WATCH_DOG_REFRESH_INTERVAL != WATCH_DOG_SCREEN_ON_REFRESH_INTERVAL) {
                    WATCH_DOG_REFRESH_INTERVAL = WATCH_DOG_SCREEN_ON_REFRESH_INTERVAL;
                    startServiceWatchdog();
                }
            } else {
                if (WATCH_DOG_REFRESH_INTERVAL != WATCH_DOG_SCREEN_OFF_REFRESH_INTERVAL) {
                    WATCH_DOG_REFRESH_INTERVAL = WATCH_DOG_SCREEN_OFF_REFRESH_INTERVAL;
                    startServiceWatchdog();
                }
            }
            checkServiceStatus();
        } else if (action.equals(VpnBroadcastActions.serverKey)
                || action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            // The server action always starts the watchdog, while boot restarts it only if the
            // saved flag is still true.
            if (action.equals(VpnBroadcastActions.serverKey) || isWatchDogEnabled()) {
                startServiceWatchdog();
            }
        } else if (action.equals(VpnBroadcastActions.dnsKey)) {
            stopServiceWatchdog();
        } else if (action.equals(VpnBroadcastActions.protocolKey)) {
            // wait 3 seconds to check vpn service status
            Timer timer = new Timer();
            // Runs on the Timer's own background thread after the 3000 ms delay.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    checkServiceStatus();
                }
            }, CHECK_VPN_CONNECTION_DELAY);
        }
    }

    // -------------------------------------------
    // region Watchdog
    // -------------------------------------------

    public synchronized void startServiceWatchdog() {
        if (isWatchDogAlarmEnabled()) {
            // Any pending alarm is cancelled before the new one is registered. Because
            // stopServiceWatchdog clears the enabled flag, the flag must be saved as true after
            // this call, not before it.
            stopServiceWatchdog();
        }
        try {
            KSPreferencesManager.getInstance().
                    saveBooleanPreference(WATCHDOG_ENABLED_PREFERENCE, true);
            AlarmManager alarmManager =
                    (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent watchdogIntent = new Intent(context, VPNUStateController.class);
            watchdogIntent.setPackage(context.getPackageName());
            watchdogIntent.setAction(WATCH_DOG_GET_STATUS_ACTION);
            PendingIntent pendingIntent;
            // On Android 12 and later a PendingIntent must declare its mutability, hence
            // FLAG_IMMUTABLE. FLAG_UPDATE_CURRENT reuses the existing PendingIntent that has the
            // same request code and intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(
                        context, WATCH_DOG_REQUEST_CODE,
                        watchdogIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getBroadcast(
                        context, WATCH_DOG_REQUEST_CODE,
                        watchdogIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            Log.d(LOG_TAG, "Set watchdog repeating to " + WATCH_DOG_REFRESH_INTERVAL);
            // The first trigger time is now, so a check fires immediately. RTC alarms do not wake
            // a sleeping device, so ticks can be delayed until it wakes.
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
                    WATCH_DOG_REFRESH_INTERVAL, pendingIntent);
        } catch (RuntimeException e) {

        }
    }

    public boolean isWatchDogEnabled() {
        return KSPreferencesManager.getInstance().
                getBooleanPreference(WATCHDOG_ENABLED_PREFERENCE);
    }

    /**
     * returns true if a pending alarm manager watchdog intent exists
     */
    public boolean isWatchDogAlarmEnabled() {
        // The component, package, action and request code must match startServiceWatchdog exactly,
        // or the lookup will not find the alarm's PendingIntent.
        Intent watchdogIntent = new Intent(context, VPNUStateController.class);
        watchdogIntent.setPackage(context.getPackageName());
        watchdogIntent.setAction(WATCH_DOG_GET_STATUS_ACTION);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(
                    context, WATCH_DOG_REQUEST_CODE,
                    watchdogIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(
                    context, WATCH_DOG_REQUEST_CODE,
                    watchdogIntent, PendingIntent.FLAG_NO_CREATE);
        }
        // With FLAG_NO_CREATE, getBroadcast returns null instead of creating a PendingIntent, so
        // null means no watchdog alarm is registered.
        return pendingIntent != null;
    }

    public synchronized void stopServiceWatchdog() {
        // When no alarm is pending, this returns early and the saved enabled flag stays unchanged.
        if (!isWatchDogAlarmEnabled()) {
            return;
        }
        KSPreferencesManager.getInstance().
                saveBooleanPreference(WATCHDOG_ENABLED_PREFERENCE, false);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent watchdogIntent = new Intent(context, VPNUStateController.class);
        watchdogIntent.setPackage(context.getPackageName());
        watchdogIntent.setAction(WATCH_DOG_GET_STATUS_ACTION);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(
                    context, WATCH_DOG_REQUEST_CODE,
                    watchdogIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(
                    context, WATCH_DOG_REQUEST_CODE,
                    watchdogIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Cancelling matches any alarm whose PendingIntent has an equivalent intent and the same
        // request code, so the alarm set in startServiceWatchdog is removed.
        alarmManager.cancel(pendingIntent);
    }

    public void checkServiceStatus() {
        // Acts only while the watchdog flag is on and the service is reported as not running.
        if (isWatchDogEnabled()
                && !VpnServiceConnection.getInstance().isVpnServiceRunning(context)) {
            VpnServiceConnection.getInstance().stopVpnService(context);
        }
    }

    // endregion

    // -------------------------------------------
    // region VPN status
    // -------------------------------------------

    private void handleStatus(VpnStatus status) {
        Log.d(LOG_TAG, "handleStatus " + status.toString());
        int statusCode = status.getStatusCode();
        // Repeated codes are suppressed, even across restarts, because the last code is kept in
        // preferences. For example, the codes 3, 3, 5 produce broadcasts for 3 and then 5 only.
        if (statusCode != getLastStateCode()) {
            setLastStateCode(statusCode);
            Intent statusNotificationIntent =
                    new Intent(VPNUConfigurator.STATUS_NOTIFICATION_ACTION);
            // Receivers of STATUS_NOTIFICATION_ACTION read the new code from this extra.
            statusNotificationIntent.putExtra("STATUS_KEY", statusCode);
            context.sendBroadcast(statusNotificationIntent);
        }
    }

    private int getLastStateCode() {
        return KSPreferencesManager.getInstance().
                getIntPreference(STATE_CONTROLLER_LAST_STATUS_CODE_PREF);
    }

    private void setLastStateCode(int code) {
        KSPreferencesManager.getInstance().
                saveIntPreference(STATE_CONTROLLER_LAST_STATUS_CODE_PREF, code);
    }

    // endregion

}
