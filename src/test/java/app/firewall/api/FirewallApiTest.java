/*
 * Tests FirewallApiClient's calls against the local server that AppHost starts, each one made as a
 * logged-in user. setUp clears the transport's auth data, adds an account and authorizes with it
 * before any test runs. After a call, tests check the value emitted, the user state the server
 * records, or what PreferencesManager stored. call and fail wrap run, one to demand success and
 * the other to capture the error. advanceClock lets two tests age the tokens the server issued.
 */
package app.firewall.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSPurchaseItem;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSDefaultStringProvider;
import com.dordezo.dnsfirewall.R;
import com.dordezo.dnsfirewall.repository.exceptions.FwApiException;
import com.dordezo.dnsfirewall.repository.model.api.APICategory;
import com.dordezo.dnsfirewall.repository.model.api.APIDnsStatistic;
import com.dordezo.dnsfirewall.repository.model.api.APIUserDomain;
import com.dordezo.dnsfirewall.ui.mainactivity.AppHost;
import com.dordezo.dnsfirewall.utils.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import api.model.AccountStatusInfo;
import api.model.ApiPurchase;
import api.model.NotificationEvent;
import api.model.PurchasePeriodType;
import app.di.SdkInitializer;
import app.helpers.AppExtensionsKtKt;
import app.helpers.ErrorMessages;
import app.helpers.Optional;
import app.session.PreferencesManager;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import stubs.server.StubServer;

/**
 * The firewall API jobs through FirewallApiClient as the app builds it (KSFacade, NetworkUtils,
 * PreferencesManager), against the stand-in on 127.0.0.1 port 80 (the interceptor keeps only
 * scheme and host of the rotator's firewall URL), and the reply, error and retry rules.
 */
@RunWith(RobolectricTestRunner.class)
public class FirewallApiTest {

    private static final String LOGIN = "fw@example.com";
    private static final String PASSWORD = "Secret-123";

    private StubServer server;
    private KSFacade facade;
    private PreferencesManager prefs;
    private FirewallApiClient api;

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        server = AppHost.startBackEnd(app);
        SdkInitializer.init(app, new KSDefaultStringProvider());
        facade = KSFacade.getInstance();
        // Clears tokens an earlier test left in the shared KSFacade singleton, so each test starts
        // from the login below.
        facade.getRequestTransport().clearAuthData();
        prefs = new PreferencesManager();
        api = new FirewallApiClient(facade, new NetworkUtils(), prefs);
        server.addUser(LOGIN, PASSWORD);
        // call asserts no errors, so a failed login fails setUp and therefore every test.
        call(Single.fromCallable(() -> facade.getAuthorizer().authorizeWithLogin(LOGIN, PASSWORD)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void accountStatusIsFetchedAndStored() throws Exception {
        AccountStatusInfo status = call(api.fetchAccountStatusAsync());
        assertTrue(status.isActive());
        assertNotNull(status.getExpiration());
        assertEquals(status, prefs.loadAccountStatus());
    }

    @Test
    public void categoryOnAndOff() throws Exception {
        List<APICategory> categories = call(api.getCategoriesAsync());
        // findFirst().get() throws if no category has id 17, so the server must list that
        // category.
        APICategory games = categories.stream().filter(c -> c.getId() == 17).findFirst().get();
        // Flips the category's current state, so the test works whichever way the server starts.
        call(api.setCategoryEnabledAsync(17, !games.isActive()));
        // The server keeps categories as a map from id to flag, and this entry must now hold the
        // flipped value.
        assertEquals(!games.isActive(), ((Map<?, ?>) server.userState(LOGIN).get("categories")).get(17));
    }

    @Test
    public void globalSwitchUpdatesTheStoredStatus() throws Exception {
        // Fetches and stores the account status first, so a stored status exists for the switch to
        // update.
        call(api.fetchAccountStatusAsync());
        call(api.setAllDomainsEnabledAsync(false));
        assertEquals(false, server.userState(LOGIN).get("all_domains"));
        assertFalse(prefs.loadAccountStatus().getAllDomainsEnabled());
    }

    @Test
    public void statisticsOnFiguresAndDelete() throws Exception {
        call(api.fetchAccountStatusAsync());
        call(api.setProtectionEnabledAsync(true));
        // The 7 blocked requests recorded here must come back as today's figure.
        server.recordBlocked(LOGIN, 7);
        APIDnsStatistic statistic = call(api.getDnsStatisticAsync());
        assertTrue(statistic.isEnabled());
        assertEquals(7, statistic.getToday());
        assertTrue(prefs.loadAccountStatus().getDnsEnabled());
        // After the delete, today's count must read 0.
        call(api.deleteStatisticAsync());
        assertEquals(0, call(api.getDnsStatisticAsync()).getToday());
    }

    @Test
    public void customListsAddMoveDelete() throws Exception {
        // Category 2 adds the domain as not allowed, and type 1 with the same domain turns that
        // first entry to allowed. The entry is then removed by its id, leaving the list empty.
        call(api.getDomainsByCategoryAsync(2, "ads.example.com"));
        APIUserDomain domain = call(api.getUserListAsync()).get(0);
        assertFalse(domain.isAllowed());
        call(api.getDomainsByTypeAsync(1, "ads.example.com"));
        assertTrue(call(api.getUserListAsync()).get(0).isAllowed());
        call(api.deleteUserDomainAsync(domain.getId()));
        assertTrue(call(api.getUserListAsync()).isEmpty());
    }

    @Test
    public void purchaseList() throws Exception {
        // At least one purchase must come back, and one of them must have a MONTH period.
        List<ApiPurchase> purchases = call(api.getPurchaseListAsync("Android"));
        assertFalse(purchases.isEmpty());
        assertNotNull(purchases.get(0).getIdentifier());
        assertTrue(purchases.stream().anyMatch(p -> p.getPeriodType() == PurchasePeriodType.MONTH));
    }

    @Test
    public void salesBannerViewAndClick() throws Exception {
        Optional<NotificationEvent> banner = call(api.getSalesBannerAsync());
        assertNotNull(banner.getValue().getUrl());
        assertEquals(banner.getValue(), prefs.loadSalesBanner());
        // One view and one click each leave a count of 1 under the banner's id in the banner_views
        // and banner_clicks maps.
        call(api.viewBannerAsync(banner.getValue()));
        call(api.reportBannerAsync(banner.getValue()));
        assertEquals(1, ((Map<?, ?>) server.userState(LOGIN).get("banner_views")).get(banner.getValue().getId()));
        assertEquals(1, ((Map<?, ?>) server.userState(LOGIN).get("banner_clicks")).get(banner.getValue().getId()));
    }

    @Test
    public void purchaseValidationIsRefusedWithoutAStoreReceipt() throws Exception {
        // The item carries an empty JSON receipt "{}"; the refusal arrives as a KSException with
        // response code 343.
        Throwable error = fail(api.validatePurchaseAsync(new KSPurchaseItem("{}", "order-1", "token-1")));
        assertEquals(343, ((KSException) error).getResponse().getResponseCode());
    }

    /** A non-success envelope becomes FwApiException with the item codes, which ErrorMessages maps to texts. */
    @Test
    public void errorEnvelopeBecomesFwApiException() throws Exception {
        // The reply must carry status 422 with a first item error of 1003, which ErrorMessages
        // maps to the INVALID_DOMAIN_ERROR string.
        Throwable error = fail(api.getDomainsByCategoryAsync(2, "not a domain"));
        FwApiException e = (FwApiException) error;
        assertEquals(422, e.getCode());
        assertEquals(Integer.valueOf(1003), e.getErrors().get(0).getCode());
        Context context = ApplicationProvider.getApplicationContext();
        assertEquals(List.of(context.getString(R.string.INVALID_DOMAIN_ERROR)), ErrorMessages.getErrorMessages(e));
    }

    /** 401 on an expired access token: the interceptor refreshes it and sends the request again. */
    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() throws Exception {
        String oldToken = facade.getAccessToken();
        // Two hours on, the access token is expired but the session can still be renewed, so the
        // interceptor refreshes it and the call succeeds.
        server.advanceClock(2 * 3600);
        assertFalse(call(api.getCategoriesAsync()).isEmpty());
        assertNotEquals(oldToken, facade.getAccessToken());
    }

    /** When the refresh itself is refused (the session can't be renewed: a subscription error), strict mode rethrows it. */
    @Test
    public void refusedRefreshIsRethrownInStrictMode() throws Exception {
        // Thirty-one days on, the refresh itself is refused, so the call fails instead of being
        // retried.
        server.advanceClock(31L * 86_400);
        Throwable error = fail(api.getCategoriesAsync());
        assertTrue(error instanceof KSException);
        assertTrue(AppExtensionsKtKt.isSubscriptionError(error));
    }

    /** Runs the call off the main thread and idles the main looper (where the account API's replies arrive). */
    private static <T> TestObserver<T> run(Single<T> single) throws Exception {
        TestObserver<T> observer = single.subscribeOn(Schedulers.io()).test();
        long deadline = System.currentTimeMillis() + 20_000;
        // Alternates 5 ms waits with main-looper idling until the Single finishes or the 20-second
        // deadline passes.
        while (!observer.await(5, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the loop ended on the deadline, this fails with a clear message.
        assertTrue("no answer in time", observer.await(0, TimeUnit.MILLISECONDS));
        return observer;
    }

    private static <T> T call(Single<T> single) throws Exception {
        TestObserver<T> observer = run(single);
        // A failing Single stops the test here, before values().get(0) could throw on an empty
        // list.
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    private static Throwable fail(Single<?> single) throws Exception {
        TestObserver<?> observer = run(single);
        Throwable[] error = new Throwable[1];
        // The predicate stores the error in the one-slot array because a lambda can't assign a
        // local. Any delivered error is non-null, so this only asserts that some error arrived.
        observer.assertError(e -> (error[0] = e) != null);
        return error[0];
    }
}
