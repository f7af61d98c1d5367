/*
 * Tests the account presenters directly, without fragments. PresenterFactory makes each presenter,
 * which is attached to one recording Screen implementing every view contract and run against a
 * StubServer started in setUp. Before SdkInitializer.init, setUp fixes the device id, starts the
 * server with the app secret, and writes the cached URL_ROTATOR_RESULTS so that every base URL
 * points at the local server. It then clears auth data and saves the company domain. Presenters
 * report on the Screen's fields after server replies, so tests poll with await, which pumps the
 * main looper. Codes are read back from the server after it has mailed them.
 */
package com.dordezo.sdk.emaui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSDefaultStringProvider;
import com.dordezo.sdk.emaui.model.EMAResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.auth.confirm.ConfirmContract;
import app.auth.confirm.ConfirmView;
import app.auth.tfa.EmaTfaPresenter;
import app.auth.tfa.EmaTfaView;
import app.confirm.ConfirmAccountPresenterApi;
import app.confirm.ConfirmAccountView;
import app.di.SdkInitializer;
import app.ema.EmaPreferences;
import app.ema.PassStrengthModels;
import app.ema.PresenterFactory;
import app.forgotpass.ForgotPasswordContract;
import app.forgotpass.ForgotPasswordView;
import app.jalnonix.JalnoNixPresenterApi;
import app.jalnonix.JalnoNixView;
import app.signup.RegPasswordPresenter;
import app.signup.RegPasswordView;
import component.EmaComponentProvider;
import stubs.server.StubServer;

/**
 * The account screens' second part through the presenters PresenterFactory makes for them, each
 * with a recording screen, against the stand-in back end: fast register and one-time code,
 * register with password, recovery, two-factor code, e-mail confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * LOGIN is used for every account here, and Screen.getLogin returns it too.
     */
    private static final String LOGIN = "bob@example.com";
    private static final String PASSWORD = "Secret-123";

    private StubServer server;
    private Application app;
    /**
     * One Screen serves every presenter in a test, so its event list builds up across steps.
     */
    private final Screen screen = new Screen();

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // A fixed ANDROID_ID gives the SDK the same device identity in every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1e2b7d4c60");
        server = StubServer.start(0, app.getString(com.dordezo.dnsfirewall.R.string.ks_application_secret));
        // The server's real port, read back through port(), forms the single base URL used for
        // every key below.
        String url = "http://127.0.0.1:" + server.port() + "/api/v1";
        JSONObject urls = new JSONObject();
        // The same local URL goes under all five keys, so every API the SDK calls reaches this
        // server.
        for (String key : new String[]{"apiVp", "authSx", "apiSx", "apiLite", "apiFirewall"}) urls.put(key, url);
        // commit() writes synchronously, so the value is stored before SdkInitializer.init runs
        // next.
        app.getSharedPreferences("sdkinfo", Context.MODE_PRIVATE).edit().putString("URL_ROTATOR_RESULTS", urls.toString()).commit();
        SdkInitializer.init(app, new KSDefaultStringProvider());
        KSFacade.getInstance().getRequestTransport().clearAuthData();
        EmaPreferences.INSTANCE.saveCompanyDomain(app.getString(com.dordezo.dnsfirewall.R.string.ema_fake_login_domain));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fastRegisterThenTheMailedOneTimeCodeSignsIn() {
        JalnoNixPresenterApi auth = PresenterFactory.INSTANCE.createAuthPresenter();
        auth.attachView(screen);
        // For an address with no account, this ends in the one-time-password screen, recorded as
        // the oneTimePassword event.
        auth.openSocialSignIn(LOGIN, true, null);
        await(() -> screen.events.contains("oneTimePassword"));

        ConfirmContract otp = PresenterFactory.INSTANCE.createOneTimePasswordPresenter();
        otp.attachView(screen);
        String first = server.lastMailedCode(LOGIN, "one_time_password");
        // The wrong code is the other of "000000" and "111111", so it can never match the mailed
        // one.
        otp.verifyPinCode(LOGIN, first.equals("000000") ? "111111" : "000000");
        await(() -> screen.events.contains("wrongCode"));

        otp.sendOneTimePassword(LOGIN);  // resend: a new code is mailed
        // This waits for a second hideProgress call, one after the rejected verify and one after
        // the resend, before the new code is read.
        await(() -> screen.progressHidden >= 2);
        String code = server.lastMailedCode(LOGIN, "one_time_password");
        otp.verifyPinCode(LOGIN, code);
        await(() -> screen.result != null);
        assertEquals(LOGIN, screen.result.getKsAccountUserInfo().getUserName());
        // This path reports a fast login, and the server now marks the account confirmed.
        assertTrue(screen.result.isFastLogin());
        assertEquals(Boolean.TRUE, server.userState(LOGIN).get("confirmed"));
    }

    @Test
    public void registerWithPasswordShowsTheStrengthRulesThenOpensConfirmation() {
        RegPasswordPresenter signUp = PresenterFactory.INSTANCE.createRegPasswordPresenter();
        signUp.attachView(screen);
        // checkPassword reports at once through setPassCheckResults: "abc" gets strength 0 and
        // fails the length rule.
        signUp.checkPassword("abc", true);
        assertEquals(0, screen.strength.getStrength());
        assertFalse(screen.strength.getHasLength());
        // The weak password is refused on the client before any request, so no wait is needed for
        // passNotStrong.
        signUp.register(LOGIN, "abc", true, null);
        assertTrue(screen.events.contains("passNotStrong"));

        signUp.register(LOGIN, PASSWORD, true, null);
        await(() -> screen.events.contains("confirm"));
        // The account now exists on the server unconfirmed, and the preferences record the last
        // login as unconfirmed.
        assertEquals(Boolean.FALSE, server.userState(LOGIN).get("confirmed"));
        assertTrue(EmaPreferences.INSTANCE.isLastLoginUnconfirmed());
    }

    @Test
    public void confirmationCodeConfirmsTheNewAccount() {
        RegPasswordPresenter signUp = PresenterFactory.INSTANCE.createRegPasswordPresenter();
        signUp.attachView(screen);
        signUp.register(LOGIN, PASSWORD, true, null);
        await(() -> screen.events.contains("confirm"));

        ConfirmAccountPresenterApi confirm = PresenterFactory.INSTANCE.createConfirmPresenter();
        confirm.attachView(screen);
        String first = server.lastMailedCode(LOGIN, "confirmation");
        // Same two-string trick as above, so the first code sent is always wrong.
        confirm.verifyPinCode(LOGIN, first.equals("000000") ? "111111" : "000000");
        await(() -> screen.events.contains("wrongCode"));

        confirm.resendConfirmationEmail(LOGIN);
        // Three hideProgress calls cover registration, the rejected verify and the resend, so the
        // last mailed code is the new one.
        await(() -> server.lastMailedCode(LOGIN, "confirmation") != null && screen.progressHidden >= 3);
        confirm.verifyPinCode(LOGIN, server.lastMailedCode(LOGIN, "confirmation"));
        await(() -> screen.result != null);
        // The presenter's timer is cancelled once the result has arrived.
        confirm.cancelTimer();
        assertTrue(screen.result.getKsAccountUserInfo().isConfirmed());
        // Confirming clears the unconfirmed flag that registration set.
        assertFalse(EmaPreferences.INSTANCE.isLastLoginUnconfirmed());
    }

    @Test
    public void recoveryForAKnownEmailMailsTheLinkAndShowsSuccess() {
        server.addUser(LOGIN, PASSWORD);
        ForgotPasswordContract recovery = PresenterFactory.INSTANCE.createForgotPasswordPresenter();
        recovery.attachView(screen);
        // A malformed address is rejected on the client with wrongEmail, before any request is
        // sent.
        recovery.requestPasswordRecovery("not-an-email");
        assertTrue(screen.events.contains("wrongEmail"));

        recovery.requestPasswordRecovery(LOGIN);
        await(() -> screen.events.contains("recovered"));
        // The server has recorded a password-reset mail for the known account.
        assertNotNull(server.lastMailedCode(LOGIN, "password_reset"));
    }

    @Test
    public void twoFactorUserEntersTheCodeOfTheChosenMethod() {
        server.addUser(LOGIN, PASSWORD);
        // Unlike the blocking test, this setup passes true for both enableTfa flags.
        server.enableTfa(LOGIN, true, true);
        JalnoNixPresenterApi auth = PresenterFactory.INSTANCE.createAuthPresenter();
        auth.attachView(screen);
        auth.saveCredentials(LOGIN, PASSWORD);  // the server answers 603
        // openTfaScreen has stored the statuses and the recovery-key count, which
        // createTfaPresenter takes as arguments.
        await(() -> screen.tfaStatuses != null);

        EmaTfaPresenter tfa = PresenterFactory.INSTANCE.createTfaPresenter(screen.recoveryKeysLeft, screen.tfaStatuses, LOGIN,
                EmaComponentProvider.INSTANCE.getAuthRepository(), EmaComponentProvider.INSTANCE);
        tfa.attachView(screen);
        // onViewCreated is called by hand here, as the fragment would call it.
        tfa.onViewCreated();
        tfa.selectTfaType(2, true);  // the authenticator app, chosen in the method sheet
        assertEquals(2, tfa.getSelectedType());

        // Five digits are refused locally as too few, with no server call, so no wait is needed.
        tfa.submitTfaLogin(LOGIN, PASSWORD, "12345", 0);
        assertTrue(screen.events.contains("notEnoughSymbols"));
        String right = server.tfaAppCode(LOGIN);
        // Same wrong-code trick; the server must answer, so the test waits for the event.
        tfa.submitTfaLogin(LOGIN, PASSWORD, right.equals("000000") ? "111111" : "000000", 0);
        await(() -> screen.events.contains("wrongCode"));

        // The code is read fresh from the server for the accepted attempt.
        tfa.submitTfaLogin(LOGIN, PASSWORD, server.tfaAppCode(LOGIN), 0);
        await(() -> screen.result != null);
        assertEquals(LOGIN, screen.result.getKsAccountUserInfo().getUserName());
        // Beyond the result, the SDK's authorizer now holds a signed-in session.
        assertTrue(KSFacade.getInstance().getAuthorizer().isAuthorized());
    }

    @Test
    public void fiveWrongTwoFactorCodesBlockTheMethodWithACountdown() {
        server.addUser(LOGIN, PASSWORD);
        server.enableTfa(LOGIN, true, false);
        JalnoNixPresenterApi auth = PresenterFactory.INSTANCE.createAuthPresenter();
        auth.attachView(screen);
        auth.saveCredentials(LOGIN, PASSWORD);
        await(() -> screen.tfaStatuses != null);

        EmaTfaPresenter tfa = PresenterFactory.INSTANCE.createTfaPresenter(screen.recoveryKeysLeft, screen.tfaStatuses, LOGIN,
                EmaComponentProvider.INSTANCE.getAuthRepository(), EmaComponentProvider.INSTANCE);
        tfa.attachView(screen);
        tfa.selectTfaType(2, true);
        // One wrong code, built the same way, is reused for all five tries.
        String wrong = server.tfaAppCode(LOGIN).equals("000000") ? "111111" : "000000";
        for (int i = 1; i <= 5; i++) {
            // Copied into an effectively final local so the lambda can read this round's number.
            int errors = i;
            tfa.submitTfaLogin(LOGIN, PASSWORD, wrong, 0);
            // Each try ends in either a wrong-code error or a block, so both counts added together
            // reaching i marks try i as answered.
            await(() -> screen.wrongCodes + screen.blockedSecs.size() >= errors);
        }
        // Exactly one of the five replies is a block.
        assertEquals(1, screen.blockedSecs.size());
        int secs = screen.blockedSecs.get(0);
        // The countdown must be above 3500 and at most 3600 seconds, which leaves room for time
        // spent before the reply.
        assertTrue(String.valueOf(secs), secs > 3500 && secs <= 3600);
    }

    private void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            // Screen.toString puts its events, errors and hide count into the timeout message.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out " + screen);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** One recording screen for every view contract of these presenters. */
    private class Screen implements JalnoNixView, ConfirmView, ConfirmAccountView, RegPasswordView, ForgotPasswordView, EmaTfaView {
        /**
         * Names of the callbacks seen, in order; tests check for them with contains.
         */
        final List<String> events = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        /**
         * Seconds passed to showBlockedError, one entry per block.
         */
        final List<Integer> blockedSecs = new ArrayList<>();
        /**
         * volatile because presenters may set these fields from other threads while await reads
         * them on the test thread.
         */
        volatile EMAResult result;
        volatile TFAStatuses tfaStatuses;
        /**
         * Copied from openTfaScreen and handed to createTfaPresenter.
         */
        int recoveryKeysLeft;
        PassStrengthModels.PassCheckResult strength;
        /**
         * Counts hideProgress calls; tests compare it with the number of requests expected to have
         * finished.
         */
        volatile int progressHidden;
        /**
         * Counted apart from events so the blocking test can add it to the number of blocks.
         */
        volatile int wrongCodes;
        @Override public String toString() { return events + " " + errors + " " + progressHidden; }

        // sign-in screen
        @Override public void openOneTimePasswordScreen(String login) { events.add("oneTimePassword"); }
        @Override public void openConfirmScreen(String login, boolean a, boolean b, boolean c) { events.add("confirm"); }
        @Override public void showSocialRegisterDialog(boolean isRegister, int errorId) { events.add("social"); }
        @Override public void showWrongEmailDialog() { events.add("wrongEmail"); }
        /**
         * Keeps the recovery-key count and statuses; their arrival is what the two-factor tests
         * wait on.
         */
        @Override public void openTfaScreen(String mail, String token, TFAStatuses s, int n, int t) { recoveryKeysLeft = n; tfaStatuses = s; }
        @Override public void setLastLogin(String login) { }
        @Override public void showXauthExpiredError() { }
        @Override public void handleState(int state) { }
        @Override public void enterSignUpState() { }
        @Override public void enterSignInState() { }
        @Override public void onEmptyPassSent() { }
        /**
         * The sign-in, confirmation, registration and two-factor success callbacks all store into
         * result.
         */
        @Override public void onLoginSuccess(EMAResult r) { result = r; }
        // one-time password and e-mail confirmation
        @Override public void onConfirmed(EMAResult r) { result = r; }
        @Override public void onWrongCodeError() { events.add("wrongCode"); }
        @Override public void returnToAuthScreen() { events.add("back"); }
        @Override public String getLogin() { return LOGIN; }
        @Override public void setSkipEnabled(boolean enabled) { events.add("skipEnabled=" + enabled); }
        @Override public void onSkipped(EMAResult r) { events.add("skipped"); }
        // register with password
        @Override public void onRegistered(EMAResult r) { result = r; }
        @Override public void showWrongSignupPassword() { events.add("wrongPass"); }
        @Override public void setPassCheckResults(PassStrengthModels.PassCheckResult r, boolean skip) { strength = r; }
        @Override public void showEmptySignupPass() { events.add("emptyPass"); }
        @Override public void showSignUpPassNotPassError() { events.add("passNotStrong"); }
        // recovery
        @Override public void showWrongEmail() { events.add("wrongEmail"); }
        @Override public void onRecoverySuccess() { events.add("recovered"); }
        @Override public void openEmailClient() { }
        @Override public void setEmail(String email) { }
        @Override public void changeEmail() { }
        // two-factor code
        @Override public void setTfaType(int tfaType) { events.add("tfaType=" + tfaType); }
        @Override public void showBlockedError(int secs) { blockedSecs.add(secs); }
        @Override public void setMethodsAvailableMapping(HashMap<Integer, Boolean> mapping) { }
        @Override public void showBackupCodeWarningDialog() { events.add("backupWarning"); }
        @Override public void showNotEnoughSymbolsError() { events.add("notEnoughSymbols"); }
        /**
         * Only calls with true count as wrong codes; a call with false records nothing.
         */
        @Override public void showWrongCodeError(boolean isShow) { if (isShow) { wrongCodes++; events.add("wrongCode"); } }
        @Override public void showAuthSuccess(EMAResult r) { result = r; }
        // progress
        @Override public void showProgress() { }
        @Override public void hideProgress() { progressHidden++; }
        @Override public void hideKeyboard() { }
        @Override public void showError(String message) { errors.add(message); }
        /**
         * The resource id is turned into text, so both showError forms end in the same list.
         */
        @Override public void showError(int messageId) { errors.add(app.getString(messageId)); }
        /**
         * Presenters get the application as their context.
         */
        @Override public Context getContext() { return app; }
    }
}
