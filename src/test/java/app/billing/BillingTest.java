/*
 * Exercises billing with the real Play Billing client under Robolectric. setUp starts the back end
 * through AppHost and initializes the SDK, then builds one PreferencesManager and one
 * FirewallApiClient. BillingManager shares them, and so do GooglePlayPurchaseProvider and
 * SessionManager in the third test. Results reach the tests only through the shared listener,
 * which fills paid and errors, so each test asserts on those lists after its call. Asynchronous
 * calls go through run, and the server is stopped after every test so the next setUp can start a
 * fresh one.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSDefaultStringProvider;
import com.dordezo.dnsfirewall.ui.mainactivity.AppHost;
import com.dordezo.dnsfirewall.ui.mainactivity.MainActivity;
import com.dordezo.dnsfirewall.utils.NetworkUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.di.SdkInitializer;
import app.firewall.api.FirewallApiClient;
import app.helpers.AppExtensionsKtKt;
import app.helpers.Optional;
import app.navigation.StoreSettings;
import app.purchase.GooglePlayPurchaseProvider;
import app.session.PreferencesManager;
import app.session.SessionManager;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import stubs.server.StubServer;

/**
 * Buy and restore with the real Play Billing client and no Play Store (it answers unpaid), and a
 * purchase the test hands the provider, which goes on to validation at the stand-in and is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private static final String LOGIN = "fw@example.com";
    private static final String PASSWORD = "Secret-123";

    private StubServer server;
    private PreferencesManager prefs;
    private FirewallApiClient api;
    private BillingManager billing;

    /**
     * Filled by the listener's onPurchased; JUnit makes a new test object for each test method, so
     * this list never carries over between tests.
     */
    private final List<Purchase> paid = new ArrayList<>();
    /**
     * Keeps only the response code from onError and drops the message, so assertions compare codes
     * alone.
     */
    private final List<Integer> errors = new ArrayList<>();
    private final BillingManager.PurchaseResultListener listener = new BillingManager.PurchaseResultListener() {
        @Override public void onPurchased(Purchase purchase) { paid.add(purchase); }
        @Override public void onError(int responseCode, String message) { errors.add(responseCode); }
    };

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        server = AppHost.startBackEnd(app);
        // KSFacade.getInstance() is read on the lines below, so the SDK is initialized before the
        // client is built.
        SdkInitializer.init(app, new KSDefaultStringProvider());
        prefs = new PreferencesManager();
        api = new FirewallApiClient(KSFacade.getInstance(), new NetworkUtils(), prefs);
        billing = new BillingManager(app, prefs, api, new StoreSettings(app));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void buyEndsUnpaid() {
        // The assertion follows directly with no looper idling, so the test expects onError to
        // have run by the time buy returns.
        billing.buy("fw_month", new MainActivity(), listener);
        assertEquals(Collections.singletonList(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE), errors);
        assertTrue(paid.isEmpty());
    }

    @Test
    public void restoreFindsNoPurchase() throws Exception {
        // values().get(0) takes the single emission; an Optional holding no value means nothing
        // was restored.
        Optional<Purchase> restored = run(billing.observePurchaseResults()).values().get(0);
        assertNull(restored.getValue());
    }

    @Test
    public void aPurchaseTheTestHandsOverIsRefusedAtValidation() throws Exception {
        server.addUser(LOGIN, PASSWORD);
        // Logs in first so the later validation reaches the server as an authorized user;
        // assertNoErrors stops the test here if the login fails.
        run(Single.fromCallable(() -> KSFacade.getInstance().getAuthorizer().authorizeWithLogin(LOGIN, PASSWORD))).assertNoErrors();

        GooglePlayPurchaseProvider provider = new GooglePlayPurchaseProvider(ApplicationProvider.getApplicationContext(), prefs, api);
        provider.setResultListener(listener);
        // A Purchase built by hand from its JSON form and a signature string, so no store takes
        // part in producing it.
        Purchase bought = new Purchase(new JSONObject().put("orderId", "GPA.test-1").put("productId", "fw_month")
                .put("purchaseState", 1).put("purchaseToken", "token-1").put("acknowledged", true).toString(), "signature");
        // Response code 0 is BillingResponseCode.OK, so the provider treats the list as a
        // successful update and hands the purchase to the listener.
        provider.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(bought));
        assertEquals(Collections.singletonList(bought), paid);

        SessionManager session = new SessionManager(prefs, KSFacade.getInstance(), api, billing);
        // toPurchaseItem turns the Play Purchase into the item buyItem sends for validation; the
        // Single must fail with a KSException whose response code is 343.
        TestObserver<Boolean> validation = run(session.buyItem(AppExtensionsKtKt.toPurchaseItem(bought)));
        validation.assertError(e -> e instanceof KSException && ((KSException) e).getResponse().getResponseCode() == 343);
    }

    /** Runs off the main thread and idles the main looper, where the account API's and the billing client's answers arrive. */
    private static <T> TestObserver<T> run(Single<T> single) throws Exception {
        // subscribeOn moves the work to an IO thread, which leaves this thread free to idle the
        // main looper below.
        TestObserver<T> observer = single.subscribeOn(Schedulers.io()).test();
        long deadline = System.currentTimeMillis() + 20_000;
        // Polls in 5 ms steps and idles the main looper between them, until the observer finishes
        // or 20 seconds pass; an answer after 40 ms takes about eight rounds.
        while (!observer.await(5, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // await(0) checks for completion without waiting, so a timed-out loop fails here with a
        // message rather than later inside values().get(0).
        assertTrue("no answer in time", observer.await(0, TimeUnit.MILLISECONDS));
        return observer;
    }
}
