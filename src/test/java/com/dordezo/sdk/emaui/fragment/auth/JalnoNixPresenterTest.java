/*
 * Runs the sign-in presenter made by PresenterFactory against a local StubServer over HTTP, with a
 * recording view attached. Each test calls one presenter method and then polls until the Screen
 * records the callback it expects. setUp must point every API key at the server, initialize the
 * SDK, clear auth data and save the company domain before it creates the presenter. Outcomes are
 * read back through EMAHelper, the KSFacade authorizer and EmaPreferences. The Screen's recorded
 * events, errors and hide count are what the await helper prints when it times out.
 */
package com.dordezo.sdk.emaui.fragment.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.AccountManagerHelper;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSDefaultStringProvider;
import com.dordezo.sdk.emaui.api.EMAHelper;
import com.dordezo.sdk.emaui.model.EMAResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.di.SdkInitializer;
import app.ema.EmaPreferences;
import app.ema.PresenterFactory;
import app.jalnonix.JalnoNixPresenterApi;
import app.jalnonix.JalnoNixView;
import stubs.server.StubServer;

/**
 * The sign-in screen's jobs through its presenter (as PresenterFactory makes it for the screen)
 * against the stand-in back end: check e-mail, sign in, continue as guest, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class JalnoNixPresenterTest {

    /**
     * Account used by the password and logout tests; it exists on the server only after a test
     * calls addUser, so the first test can use a different address as the unknown one.
     */
    private static final String LOGIN = "ann@example.com";
    private static final String PASSWORD = "Secret-123";

    private StubServer server;
    private Application app;
    /**
     * Created with the test instance, and JUnit makes a new instance for each test, so every test
     * starts with empty event and error lists.
     */
    private final Screen screen = new Screen();
    private JalnoNixPresenterApi presenter;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // a device has an ANDROID_ID (the guest account's name and password); Robolectric's has none
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1e2b7d4c60");
        // The server is given the ks_application_secret string from the app's resources, and
        // port() supplies the port actually used in the URL.
        server = StubServer.start(0, app.getString(com.dordezo.dnsfirewall.R.string.ks_application_secret));
        String url = "http://127.0.0.1:" + server.port() + "/api/v1";
        JSONObject urls = new JSONObject();
        // Every endpoint key gets the same URL, so all API groups reach the one local server;
        // commit() writes synchronously, so the value is stored before SdkInitializer.init runs.
        for (String key : new String[]{"apiVp", "authSx", "apiSx", "apiLite", "apiFirewall"}) urls.put(key, url);
        app.getSharedPreferences("sdkinfo", Context.MODE_PRIVATE).edit().putString("URL_ROTATOR_RESULTS", urls.toString()).commit();
        SdkInitializer.init(app, new KSDefaultStringProvider());
        // KSFacade is a process-wide instance reached through getInstance, so clearing the
        // transport's auth data keeps each test from starting inside an earlier session.
        KSFacade.getInstance().getRequestTransport().clearAuthData();
        // what JalnoNixActivity saves from ema_fake_login_domain when it opens
        EmaPreferences.INSTANCE.saveCompanyDomain(app.getString(com.dordezo.dnsfirewall.R.string.ema_fake_login_domain));
        // Created only after SDK init and the saved domain, and attached before any call so that
        // every callback has a view to land on.
        presenter = PresenterFactory.INSTANCE.createAuthPresenter();
        presenter.attachView(screen);
        // Lets the static await helper print this screen's toString when a wait times out.
        shown = screen;
    }

    @After
    public void tearDown() {
        // Detaches the view before the server goes away, so callbacks from failing requests find
        // no view.
        presenter.detachView();
        server.stop();
    }

    @Test
    public void unknownEmailLeadsToSignUpAndRegisteredOneToThePasswordStep() {
        // An address the server doesn't know must drive the view into enterSignUpState; after
        // addUser, the same call with a known address must reach enterSignInState. Events are
        // never cleared, so the second wait looks for "signIn" alongside the earlier "signUp".
        presenter.showEmailError("new@example.com");
        await(() -> screen.events.contains("signUp"));

        server.addUser(LOGIN, PASSWORD);
        presenter.showEmailError(LOGIN);
        await(() -> screen.events.contains("signIn"));
    }

    @Test
    public void rightPasswordReturnsTheResultToTheHost() {
        server.addUser(LOGIN, PASSWORD);
        // Success comes back only through onLoginSuccess, so the wait is on result becoming
        // non-null rather than on an event.
        presenter.saveCredentials(LOGIN, PASSWORD);
        await(() -> screen.result != null);

        // what the screen hands back under "ema_auth_result" and the host reads for request 7852
        Intent data = new Intent().putExtra("ema_auth_result", screen.result);
        // With request code 7852, RESULT_OK and the result under "ema_auth_result", getResult must
        // rebuild an EMAResult whose user name equals LOGIN and which isn't a guest login.
        EMAResult result = EMAHelper.INSTANCE.getResult(7852, Activity.RESULT_OK, data);
        assertEquals(LOGIN, result.getKsAccountUserInfo().getUserName());
        assertFalse(result.isGuestLogin());
        assertEquals(LOGIN, EmaPreferences.INSTANCE.getLastLogin());
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        server.addUser(LOGIN, PASSWORD);
        presenter.saveCredentials(LOGIN, "wrong-one");
        // A rejected password must produce at least one showError call, leave result null and
        // leave the authorizer unauthorized.
        await(() -> !screen.errors.isEmpty());
        assertNull(screen.result);
        assertNotNull(screen.errors.get(0));
        assertFalse(KSFacade.getInstance().getAuthorizer().isAuthorized());
    }

    @Test
    public void continueAsGuestCreatesAGuestAccountOnTheServer() {
        // Called with null and no user registered, this must end in a guest result: a
        // "newapple…@accounts.example" login that the server has flagged as guest.
        presenter.openForgotPassword(null);
        await(() -> screen.result != null);

        assertTrue(screen.result.isGuestLogin());
        String login = screen.result.getKsAccountUserInfo().getUserName();
        // The login is also the assertion message, so a failure shows the name that was produced.
        assertTrue(login, login.startsWith("newapple") && login.endsWith("@accounts.example"));
        assertEquals(Boolean.TRUE, server.userState(login).get("guest"));
        assertTrue(EmaPreferences.INSTANCE.isLoggedInAsGuest());
    }

    @Test
    public void logOutEndsTheSessionAndClearsTheStoredUser() {
        // Signs in as a guest first, so there is a live session for the logout to end.
        presenter.openForgotPassword(null);
        await(() -> screen.result != null);
        assertTrue(KSFacade.getInstance().getAuthorizer().isAuthorized());

        // progressHidden is never reset, so the threshold of 2 counts hideProgress calls from the
        // whole test, not only from the logout.
        presenter.clearPassword();
        await(() -> screen.progressHidden >= 2);
        assertFalse(KSFacade.getInstance().getAuthorizer().isAuthorized());
        assertNull(KSFacade.getInstance().getAccessToken());
        assertFalse(EmaPreferences.INSTANCE.isLoggedInAsGuest());
        // After logout the token is gone, the guest flag is off and EmaPreferences records that
        // the user changed.
        assertTrue(EmaPreferences.INSTANCE.isUserChanged());
    }

    /** The account picker lists other apps' accounts only behind the signing-certificate check. */
    @Test
    public void accountPickerOffersNoAccountWhenTheCertificateCheckRefuses() {
        String type = app.getString(com.dordezo.dnsfirewall.R.string.vpn_sdk_authenticator_type);
        // The account really exists in the shadow AccountManager, so an empty list can come only
        // from the helper's filtering.
        shadowOf(AccountManager.get(app)).addAccount(new Account(LOGIN, type));
        assertTrue(AccountManagerHelper.getAccountsByType(app).isEmpty());
    }

    /**
     * Static because await is static; setUp stores the current screen here.
     */
    private static Object shown;  // what the screen showed, for a timeout message
    /**
     * Polls for up to 10 seconds. Each round drains the main looper so that callbacks posted to
     * the main thread run, then sleeps 10 ms so that background requests can progress.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out " + shown);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen side: records what the presenter shows. */
    private class Screen implements JalnoNixView {
        final List<String> events = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        /**
         * Volatile so that a write from any thread is seen by the loop polling it.
         */
        volatile EMAResult result;
        int progressHidden;
        @Override public String toString() { return events + " " + errors + " " + progressHidden; }

        @Override public void openOneTimePasswordScreen(String login) { events.add("oneTimePassword"); }
        @Override public void openConfirmScreen(String login, boolean a, boolean b, boolean c) { events.add("confirm"); }
        @Override public void showSocialRegisterDialog(boolean isRegister, int errorId) { events.add("social"); }
        @Override public void showWrongEmailDialog() { events.add("wrongEmail"); }
        @Override public void openTfaScreen(String mail, String token, TFAStatuses s, int n, int t) { events.add("tfa"); }
        /**
         * Callbacks that no test checks are left empty and recorded nowhere.
         */
        @Override public void setLastLogin(String login) { }
        @Override public void showXauthExpiredError() { events.add("xauthExpired"); }
        @Override public void handleState(int state) { }
        @Override public void enterSignUpState() { events.add("signUp"); }
        @Override public void enterSignInState() { events.add("signIn"); }
        @Override public void onEmptyPassSent() { events.add("emptyPass"); }
        @Override public void onLoginSuccess(EMAResult r) { result = r; }
        @Override public void showProgress() { }
        @Override public void hideProgress() { progressHidden++; }
        @Override public void hideKeyboard() { }
        @Override public void showError(String message) { errors.add(message); }
        /**
         * Resource-id errors are turned into text, so the errors list holds strings only.
         */
        @Override public void showError(int messageId) { errors.add(app.getString(messageId)); }
        @Override public Context getContext() { return app; }
    }
}
