/*
 * Runs the SDK's account calls end to end against a local HTTP server started for each test:
 * sign-in, registration, user info and status, token refresh, and error parsing. setUp points
 * every API endpoint at that server before it initialises the SDK, then clears saved auth so no
 * session leaks between tests. Each async call is driven by run, which spins the Robolectric main
 * looper, where the SDK delivers replies, until the callback fires or 20 seconds pass. await and
 * awaitFailure then split success from error.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSTFAException;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountStatus;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSDefaultStringProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultRequest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import app.di.SdkInitializer;
import stubs.server.StubServer;

/**
 * The account API jobs through KSFacade as SdkInitializer prepares it, against the stand-in back
 * end on loopback (pointed at by the rotator's saved URLs), and the transport rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

    /**
     * Credentials that signIn registers on the server and then signs in with.
     */
    private static final String LOGIN = "ann@example.com";
    private static final String PASSWORD = "Secret-123";

    private StubServer server;
    private KSFacade facade;

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Port 0 lets the system pick a free port, which is read back through server.port().
        server = StubServer.start(0, app.getString(com.dordezo.dnsfirewall.R.string.ks_application_secret));
        String url = "http://127.0.0.1:" + server.port() + "/api/v1";
        JSONObject urls = new JSONObject();
        // Every endpoint key gets the same base URL, so any endpoint a call picks reaches the
        // local server.
        for (String key : new String[]{"apiVp", "authSx", "apiSx", "apiLite", "apiFirewall"}) urls.put(key, url);
        // commit, not apply, so the URLs are written before SdkInitializer.init runs.
        app.getSharedPreferences("sdkinfo", Context.MODE_PRIVATE).edit().putString("URL_ROTATOR_RESULTS", urls.toString()).commit();
        SdkInitializer.init(app, new KSDefaultStringProvider());
        facade = KSFacade.getInstance();
        facade.getRequestTransport().clearAuthData();  // the SDK's singletons outlive one test
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInWithEmailAndPassword() throws Exception {
        server.addUser(LOGIN, PASSWORD);
        KSAccountUserInfo info = await(cb -> facade.getAuthorizer().authorizeAsync(LOGIN, PASSWORD, cb));
        assertEquals(LOGIN, info.getUserName());
        assertNotNull(facade.getAccessToken());
        assertTrue(facade.getAuthorizer().isAuthorized());
    }

    @Test
    public void register() throws Exception {
        KSAccountUserInfo info = await(cb -> facade.getAuthorizer().registerAsync("new@example.com", PASSWORD, true, cb));
        assertEquals("new@example.com", info.getUserName());
        // Registration must yield a full account, not a guest one.
        assertEquals(Boolean.FALSE, info.getGuest());
        assertEquals("new@example.com", server.userState("new@example.com").get("login"));
    }

    @Test
    public void userInfo() throws Exception {
        signIn();
        KSAccountUserInfo info = await(cb -> facade.getAccountManager().getUserInfoAsync(cb));
        assertEquals(LOGIN, info.getUserName());
        // A user created by addUser reports as confirmed.
        assertTrue(info.isConfirmed());
    }

    @Test
    public void accountStatusShowsTheTrialUntilItEnds() throws Exception {
        // The explicit type argument is needed because the result is discarded, which leaves
        // nothing to infer T from.
        AccountApiTest.<KSAccountUserInfo>await(cb -> facade.getAuthorizer().registerAsync("trial@example.com", PASSWORD, true, cb));
        KSAccountStatus status = await(cb -> facade.getAccountManager().getStatusAsync(cb));
        assertTrue(status.isTrialPeriod());
        assertTrue(status.isFirewallAvailable());
        assertFalse(status.isExpired());

        // 4 × 86,400 s = 345,600 s, four days on the server's clock, by which the new account's
        // trial has ended.
        server.advanceClock(4 * 86_400);
        // Signs in again after the jump before asking for the status, instead of relying on the
        // session opened at registration.
        AccountApiTest.<KSAccountUserInfo>await(cb -> facade.getAuthorizer().authorizeAsync("trial@example.com", PASSWORD, cb));
        status = await(cb -> facade.getAccountManager().getStatusAsync(cb));
        assertTrue(status.isExpired());
        assertFalse(status.isFirewallAvailable());
    }

    /** 503 on an expired access token: the transport refreshes once and sends the request again. */
    @Test
    public void expiredTokenIsRefreshedAndTheRequestRetried() throws Exception {
        signIn();
        String oldToken = facade.getAccessToken();
        // 2 × 3,600 s = 7,200 s, two hours on the server clock; the next call must still succeed
        // and leave a different token behind.
        server.advanceClock(2 * 3600);
        KSAccountUserInfo info = await(cb -> facade.getAccountManager().getUserInfoAsync(cb));
        assertEquals(LOGIN, info.getUserName());
        assertNotEquals(oldToken, facade.getAccessToken());
    }

    /** When the refresh fails too (the refresh token has expired), the session is gone: 2500. */
    @Test
    public void failedRefreshEndsTheSession() throws Exception {
        signIn();
        // Jumps 2,678,400 s (31 days), so the refresh made inside getUserInfoAsync fails as well
        // and the call reports the ended session.
        server.advanceClock(31L * 86_400);
        KSException e = AccountApiTest.<KSAccountUserInfo>awaitFailure(cb -> facade.getAccountManager().getUserInfoAsync(cb));
        assertEquals(2500, e.getResponse().getResponseCode());
    }

    /** An error list reply is a failure with the first error's code and its fields as params. */
    @Test
    public void errorListIsParsed() throws Exception {
        server.addUser(LOGIN, PASSWORD);
        // A wrong password; the failure must be a plain KSException, not the second-factor
        // subclass.
        KSException e = AccountApiTest.<KSAccountUserInfo>awaitFailure(cb -> facade.getAuthorizer().authorizeAsync(LOGIN, "wrong", cb));
        assertFalse(e instanceof KSTFAException);
        assertEquals(302, e.getResponse().getResponseCode());
        // The code also appears among the params, as a string.
        assertEquals("302", e.getResponse().getParams().get("code"));
        assertNotNull(e.getResponse().getParams().get("long_desc"));
        // A failed sign-in must not leave a token behind.
        assertNull(facade.getAccessToken());
    }

    /** A second-factor reply (603) stays whole, so its TFA statuses can be read. */
    @Test
    public void tfaReplyIsKeptWhole() throws Exception {
        server.addUser(LOGIN, PASSWORD);
        server.enableTfa(LOGIN, true, false);
        KSException e = AccountApiTest.<KSAccountUserInfo>awaitFailure(cb -> facade.getAuthorizer().authorizeAsync(LOGIN, PASSWORD, cb));
        assertTrue(e instanceof KSTFAException);
        assertEquals(603, e.getResponse().getResponseCode());
        // The raw JSON body is kept as the response message, so tfa_statuses can still be parsed
        // from it.
        assertTrue(new JSONObject(e.getResponse().getResponseMessage()).has("tfa_statuses"));
        assertTrue(((KSTFAException) e).getTfaStatuses().isMethodAvailable(2));
        assertNull(facade.getAccessToken());
    }


    /** Only "response": 200 is success: a reply with no code fails (-1), a reply with another code fails with it. */
    @Test
    public void successOnlyOnResponse200() throws Exception {
        // A second, bare HTTP server on loopback with a free port; backlog 0 means the system
        // default.
        HttpServer canned = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        canned.createContext("/", ex -> {
            // Both replies use HTTP status 200, so only the body's response field decides: /nocode
            // has none, and every other path gets 201.
            byte[] body = (ex.getRequestURI().getPath().equals("/nocode") ? "{\"result\":\"ok\"}" : "{\"response\":201}").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        canned.start();
        try {
            String base = "http://127.0.0.1:" + canned.getAddress().getPort();
            assertEquals(-1, sendFailing(new KSDefaultRequest(base + "/nocode")).getResponse().getResponseCode());
            assertEquals(201, sendFailing(new KSDefaultRequest(base + "/other")).getResponse().getResponseCode());
        } finally {
            // stop(0) closes at once, without waiting for exchanges to finish.
            canned.stop(0);
        }
    }

    // --- helpers ---

    /** Sends through the transport off the main thread (it blocks until the reply is delivered there). */
    private KSException sendFailing(KSDefaultRequest request) throws Exception {
        // The task returns the exception instead of throwing it, and null when the request
        // succeeds.
        FutureTask<KSException> task = new FutureTask<>(() -> {
            try {
                facade.getRequestTransport().sendRequest(request);
                return null;
            } catch (KSException e) {
                return e;
            }
        });
        new Thread(task).start();
        long deadline = System.currentTimeMillis() + 20_000;
        // Keeps the main looper running so the reply delivered there can unblock the worker; gives
        // up after 20 seconds.
        while (!task.isDone() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // If the worker has still not finished, this waits at most one more second and then throws
        // TimeoutException.
        KSException e = task.get(1, TimeUnit.SECONDS);
        assertNotNull("expected a failure", e);
        return e;
    }

    private void signIn() throws Exception {
        server.addUser(LOGIN, PASSWORD);
        AccountApiTest.<KSAccountUserInfo>await(cb -> facade.getAuthorizer().authorizeAsync(LOGIN, PASSWORD, cb));
    }

    /** The outcome an async call hands its callback on the main thread. */
    private static final class Outcome<T> implements VPNUCallback<T> {
        /**
         * The fields are plain, not volatile: the callback runs on the main looper, which
         * Robolectric runs on the test thread during idle().
         */
        T result;
        KSException exception;
        boolean done;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onException(KSException exception) {
            this.exception = exception;
            done = true;
        }
    }

    /** Starts an async call and runs the main looper (where replies and callbacks arrive) until it reports. */
    private static <T> Outcome<T> run(Function<VPNUCallback<T>, Future<T>> start) throws Exception {
        Outcome<T> outcome = new Outcome<>();
        // The returned Future is kept only to notice a call that has ended without calling back
        // yet.
        Future<T> future = start.apply(outcome);
        long deadline = System.currentTimeMillis() + 20_000;
        // Loops until a callback has arrived or 20 seconds pass; each pass drains the main looper
        // and then sleeps 5 ms.
        while (!outcome.done && System.currentTimeMillis() < deadline) {
            // future.get() cannot block here because isDone was checked first.
            if (future.isDone() && future.get() == null && !outcome.done) {
                shadowOf(Looper.getMainLooper()).idle();  // a failure reported through the callback is posted
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Fails the test on timeout instead of returning an empty outcome.
        assertTrue("no answer in time", outcome.done);
        return outcome;
    }

    private static <T> T await(Function<VPNUCallback<T>, Future<T>> start) throws Exception {
        Outcome<T> outcome = run(start);
        // Rethrows the SDK's exception, so a failed call fails the test with its own error.
        if (outcome.exception != null) throw outcome.exception;
        return outcome.result;
    }

    private static <T> KSException awaitFailure(Function<VPNUCallback<T>, Future<T>> start) throws Exception {
        Outcome<T> outcome = run(start);
        assertNotNull("expected a failure", outcome.exception);
        return outcome.exception;
    }
}
