/*
 * Gives each screen test a running app that is already signed in. startApp starts the server and
 * adds a user, lets a subclass adjust that user, signs in on an io thread, and stores user info,
 * account status and the onboarding flag. Only then does it build MainActivity and wait for a
 * resumed screen other than the splash. waitUntil and call both keep pumping the main looper, so
 * work that io threads post there runs. pump also brings up VPNUService the first time a start of
 * it is recorded. open and waitForFragment find screens through current, which searches nested
 * fragment managers too.
 */
package com.dordezo.dnsfirewall.ui.screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service.VPNUService;
import com.dordezo.dnsfirewall.R;
import com.dordezo.dnsfirewall.ui.mainactivity.AppHost;
import com.dordezo.dnsfirewall.ui.mainactivity.MainActivity;
import com.dordezo.dnsfirewall.ui.screens.splash.SplashFragment;
import com.dordezo.dnsfirewall.utils.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.firewall.api.FirewallApiClient;
import app.navigation.Router;
import app.session.PreferencesManager;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import stubs.server.StubServer;

/**
 * The app (FwApplication, MainActivity) signed in as a user of the stand-in server on 127.0.0.1
 * port 80; a test opens its screen through the activity's Router.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    /**
     * Added to the server at the start of every test and before prepareUser, so a subclass can
     * change this user before the sign-in.
     */
    protected static final String LOGIN = "screens@example.com";
    protected static final String PASSWORD = "Secret-123";

    protected StubServer server;
    protected MainActivity activity;
    protected FirewallApiClient api;
    /**
     * Created at most once per test, in pump, when the first started service intent shows up, and
     * destroyed in stopServer.
     */
    private ServiceController<VPNUService> vpnService;

    /** Called before sign-in, for a test that needs the user in another state. */
    protected void prepareUser() {
    }

    @Before
    public void startApp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        server = AppHost.startBackEnd(app);
        // A navigation at the end of an earlier test leaves the Router's guard set: its reset was posted
        // to that test's main looper, which Robolectric drops.
        Router.RouterHelper.resetIgnoreFlag();
        server.addUser(LOGIN, PASSWORD);
        prepareUser();
        KSFacade facade = KSFacade.getInstance();
        // Wrapped in a Single so that call runs the sign-in on an io thread while the main looper
        // keeps being pumped.
        call(Single.fromCallable(() -> facade.getAuthorizer().authorizeWithLogin(LOGIN, PASSWORD)));
        PreferencesManager prefs = new PreferencesManager();
        api = new FirewallApiClient(facade, new NetworkUtils(), prefs);
        // This flag, like the user info and status below, is written before the activity is built,
        // so the app's first reads of preferences find them.
        prefs.saveBooleanPreference("PREF_ONBOARDING_COMPLETE", true);
        prefs.saveUserInfo(call(api.getUserInfoAsync()));
        prefs.saveKsAccountStatus(call(api.getAccountStatusAsync()));
        call(api.fetchAccountStatusAsync());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The splash checks the session on io threads; screens are opened once it has moved on.
        waitUntil(() -> {
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            // Being attached is not enough: isResumed means the screen has finished starting
            // before a test opens another over it.
            return shown != null && !(shown instanceof SplashFragment) && shown.isResumed();
        });
        // A further second of looper time lets the work the first screen posted on start run.
        idleFor(1000);
    }

    @After
    public void stopServer() {
        // This is null when nothing asked for the service during this test.
        if (vpnService != null) vpnService.destroy();
        server.stop();
    }

    /**
     * Runs the main looper; VPNUService, which the splash's VPN state check starts and waits for,
     * is created here as the system would (Robolectric starts no service by itself).
     */
    private void pump() {
        Application app = ApplicationProvider.getApplicationContext();
        // Each call takes one intent off the recorded queue; once the service exists, later start
        // intents are taken and not acted on.
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null && vpnService == null) {
            vpnService = Robolectric.buildService(VPNUService.class, started).create();
            // A bind to VPNUService then gets the binder from the service's own onBind, so a
            // caller waiting on the connection receives it.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VPNUService.class),
                    vpnService.get().onBind(new Intent(app, VPNUService.class)));
            // Flags 0 and start id 1 run onStartCommand as a first start.
            vpnService.startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a screen through the Router (past its 500 ms ignore window) and returns it once shown. */
    protected <F extends Fragment> F open(Runnable show, Class<F> type) {
        idleFor(600);
        show.run();
        return waitForFragment(type);
    }

    protected <F extends Fragment> F waitForFragment(Class<F> type) {
        // A second lookup returns the fragment, since waitUntil only reports whether the condition
        // held.
        waitUntil(() -> current(type) != null);
        return current(type);
    }

    private <F extends Fragment> F current(Class<F> type) {
        return current(activity.getSupportFragmentManager(), type);
    }

    /** A resumed fragment of the type, shown by the activity or inside a screen (a tab). */
    public static <F extends Fragment> F current(FragmentManager fm, Class<F> type) {
        // The search is depth first: each fragment is checked, then its children, before the next
        // sibling, and the first resumed match in that order wins. A matching fragment that is not
        // resumed is passed over, but its children are still searched. The result is null when
        // nothing matches.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
            F child = current(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper while the io threads talk to the stand-in, until the condition holds. */
    protected void waitUntil(BooleanSupplier condition) {
        // The 20 s deadline is wall-clock time, because io threads run in real time while the
        // looper's clock moves only when it is idled.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            pump();
            try {
                // The 10 ms sleep gives io threads real time to finish between pumps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more, so a success in the last round still passes; the
        // message lists the fragments so the failure shows where it stopped.
        assertTrue("condition not met in time; shown: " + activity.getSupportFragmentManager().getFragments(),
                condition.getAsBoolean());
    }

    protected <T> T call(Single<T> single) throws Exception {
        // test() subscribes at once, and subscribeOn moves the work to io, so this thread stays
        // free to pump.
        var observer = single.subscribeOn(Schedulers.io()).test();
        long deadline = System.currentTimeMillis() + 20_000;
        // Each round waits 5 ms for completion and then pumps the main looper, since the work may
        // need something posted there before it can finish.
        while (!observer.await(5, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
            pump();
        }
        observer.assertNoErrors();
        // Only the first value is returned; if none came before the deadline, values is empty and
        // get(0) throws.
        return observer.values().get(0);
    }
}
