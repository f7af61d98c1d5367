/*
 * Checks that SessionManager.logoutCompletable, run against a local StubServer after a real
 * sign-in, leaves the SDK facade without an access token and leaves no stored user info, account
 * status or re-authorization flag. The chain is built by hand and in order: server and SDK first,
 * then a signed-in user whose info is saved through PreferencesManager, then one account status
 * request, and only then the SessionManager with its API and billing collaborators. Every
 * asynchronous step goes through run, which keeps the main looper turning and creates any
 * VPNUService the code starts, since Robolectric does neither by itself.
 */
package app.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSDefaultStringProvider;
import com.dordezo.dnsfirewall.ui.mainactivity.AppHost;
import com.dordezo.dnsfirewall.utils.NetworkUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import app.billing.BillingManager;
import app.di.SdkInitializer;
import app.firewall.api.FirewallApiClient;
import app.navigation.StoreSettings;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service.VPNUService;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import stubs.server.StubServer;

/** Log out (host side): the signed-in session at the stand-in is dropped and the stored user and status are wiped. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    /**
     * Started by the test itself, and stopped in tearDown so that the next test can open the same
     * port.
     */
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logOutClearsTheSession() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Comes before SdkInitializer.init because it writes the URL rotator setting, so the SDK
        // is prepared with the local server's URLs.
        server = AppHost.startBackEnd(app);
        SdkInitializer.init(app, new KSDefaultStringProvider());
        KSFacade facade = KSFacade.getInstance();
        server.addUser("fw@example.com", "Secret-123");
        PreferencesManager prefs = new PreferencesManager();
        FirewallApiClient api = new FirewallApiClient(facade, new NetworkUtils(), prefs);
        // The sign-in is a blocking SDK call, so it is wrapped in a Single and run off the main
        // thread; the one value it emits is what saveUserInfo stores.
        prefs.saveUserInfo(run(Single.fromCallable(() -> facade.getAuthorizer().authorizeWithLogin("fw@example.com", "Secret-123"))).values().get(0));
        // The status request runs once before logout, so the assertions afterwards check state the
        // logout had to deal with.
        run(api.fetchAccountStatusAsync()).assertNoErrors();
        SessionManager session = new SessionManager(prefs, facade, api, new BillingManager(app, prefs, api, new StoreSettings(app)));

        // The Completable is turned into a Single that emits true, so the same run helper can
        // drive it; only completion is checked.
        run(session.logoutCompletable().toSingleDefault(true)).assertComplete();

        // An access token that is either null or empty counts as signed out.
        assertTrue(facade.getAccessToken() == null || facade.getAccessToken().isEmpty());
        assertNull(prefs.loadUserInfo());
        assertNull(prefs.loadAccountStatus());
        // A new PreferencesManager instance is used here, so this check does not go through the
        // one handed to SessionManager.
        assertFalse(new PreferencesManager().getBooleanPreference(PreferencesManager.PREF_REAUTH));
    }

    /**
     * Runs off the main thread and idles the main looper, where the account API's answers arrive;
     * the VPN service that log-out stops is started here as the system would.
     */
    private static <T> TestObserver<T> run(Single<T> single) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // subscribeOn(io) moves the work off the main thread, which the loop below has to stay
        // free to idle.
        TestObserver<T> observer = single.subscribeOn(Schedulers.io()).test();
        long deadline = System.currentTimeMillis() + 20_000;
        // Polls in 5 ms steps until the 20-second deadline; each pass handles started services and
        // idles the main looper so that callbacks posted there can run.
        while (!observer.await(5, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null) {
                // Every start intent builds a new VPNUService and registers its binder under the
                // service's component name, so a later bindService from the app receives it.
                ServiceController<VPNUService> service = Robolectric.buildService(VPNUService.class, started).create();
                shadowOf(app).setComponentNameAndServiceForBindService(
                        new ComponentName(app, VPNUService.class), service.get().onBind(started));
                service.startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A timeout falls through to this check, which fails with the message instead of returning
        // an unfinished observer.
        assertTrue("no answer in time", observer.await(0, TimeUnit.MILLISECONDS));
        return observer;
    }
}
