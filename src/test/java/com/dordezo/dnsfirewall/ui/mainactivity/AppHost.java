/*
 * Shared setup for the app-level tests and for the start command: it runs a StubServer on port 80,
 * points the SDK's URL rotator at it, signs users in, and pumps the main looper until a condition
 * holds. Calls go in this order: startServer (or startBackEnd alone, when a test initializes the
 * SDK itself), then signIn if needed, then launching MainActivity with waitFor, and finally stop.
 * A single static vpnService is shared across these calls: waitFor creates it the first time the
 * app starts VPNUService and stop destroys it, so every test has to end with stop.
 */
package com.dordezo.dnsfirewall.ui.mainactivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service.VPNUService;
import com.dordezo.dnsfirewall.R;
import com.dordezo.dnsfirewall.app.FwApplication;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import app.di.SdkInitializer;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * The host's part for the start tests and the start command: the stand-in server on 127.0.0.1
 * port 80, the app pointed at it through its rotator setting, a user signed in through the SDK,
 * and waiting for the main thread while the app's background calls finish.
 */
public final class AppHost {

    /** The VPN service as this host started it (Robolectric starts none by itself). */
    private static ServiceController<VPNUService> vpnService;

    private AppHost() {
    }

    /**
     * The stand-in server on 127.0.0.1 port 80 (the firewall client keeps only scheme and host of its URL), with the
     * app's rotator setting pointed at it, on a device that has an ANDROID_ID (the guest account's name and password),
     * which Robolectric leaves unset.
     */
    public static StubServer startBackEnd(Context app) throws Exception {
        // Written before the SDK is initialized, so its first read of the device id sees this
        // value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1e2b7d4c60");
        StubServer server = StubServer.start(80, app.getString(R.string.ks_application_secret));
        JSONObject urls = new JSONObject();
        // Every rotator key gets the same local base URL, so all the API families the SDK knows
        // reach one server.
        for (String key : new String[]{"apiVp", "authSx", "apiSx", "apiLite", "apiFirewall"}) {
            urls.put(key, "http://127.0.0.1/api/v1");
        }
        // commit rather than apply writes synchronously, so an SdkInitializer.init called right
        // after reads the new value.
        app.getSharedPreferences("sdkinfo", Context.MODE_PRIVATE).edit()
                .putString("URL_ROTATOR_RESULTS", urls.toString()).commit();
        return server;
    }

    static StubServer startServer(Context app) throws Exception {
        StubServer server = startBackEnd(app);
        // The SDK is prepared again with the new setting, signed out (its facade outlives a test).
        SdkInitializer.init(FwApplication.getInstance(), FwApplication.getInstance().ksSdkStringProvider);
        KSFacade.getInstance().getRequestTransport().clearAuthData();
        return server;
    }

    /** Stops the server, and the VPN service (it goes with the process). */
    static void stop(StubServer server) {
        // Destroying the shared controller and clearing it lets the next test's waitFor build a
        // fresh VPNUService.
        if (vpnService != null) vpnService.destroy();
        vpnService = null;
        server.stop();
    }

    /** Registers a paid user on the server and signs the app in with it. */
    static void signIn(StubServer server, String login, String password) throws Exception {
        server.addUser(login, password);
        // The expiry is now plus 30 days, in epoch seconds: for example 1,700,000,000 + 2,592,000
        // = 1,702,592,000.
        server.grantSubscription(login, System.currentTimeMillis() / 1000 + 30L * 24 * 3600);
        // The SDK's blocking call waits for a callback that the main thread delivers, so it runs off it.
        Future<?> signingIn = Executors.newSingleThreadExecutor().submit(() -> {
            KSFacade.getInstance().getAuthorizer().authorizeWithLogin(login, password);
            return null;
        });
        waitFor(signingIn::isDone);
        // Rethrows a sign-in failure here instead of letting the test go on signed out.
        signingIn.get();
        // Marks onboarding as done, so that a signed-in launch does not stop at onboarding.
        FwApplication.getInstance().preferencesManager.saveBooleanPreference("PREF_ONBOARDING_COMPLETE", true);
    }

    static Intent launcherIntent(Context context) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(context, MainActivity.class);
    }

    static Fragment screen(MainActivity activity) {
        // The current top-level screen is whatever fragment sits in fragmentContainer, which is
        // null before any transaction has run.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Runs the main thread until the condition holds (background requests post back to it). A
     * VPNUService the app starts meanwhile (the splash reads the VPN state through it) is created
     * here as the system would, and its binder handed to the app's bind.
     */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds of about 50 ms, roughly 10 seconds, and returns false on a
        // timeout so that callers can assert on it.
        for (int i = 0; i < 200; i++) {
            // Service starts are handled before the idle, so callbacks run by this idle can reach
            // a service that has already been created.
            startVpnService();
            shadowOf(Looper.getMainLooper()).idle();
            // Checked right after idling, so a condition that already holds costs no sleep.
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    private static void startVpnService() {
        Application app = (Application) FwApplication.getInstance();
        Intent started = shadowOf(app).getNextStartedService();
        // Only VPNUService intents are handled; any other started service is taken off the queue
        // and ignored.
        if (started == null || started.getComponent() == null
                || !VPNUService.class.getName().equals(started.getComponent().getClassName())) return;
        // Created and bound once per test; later start intents reuse it and only deliver another
        // startCommand.
        if (vpnService == null) {
            vpnService = Robolectric.buildService(VPNUService.class, started).create();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VPNUService.class),
                    vpnService.get().onBind(new Intent(app, VPNUService.class)));
        }
        vpnService.startCommand(0, 1);
    }
}
