package com.dordezo.sdk.emaui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.SXDevAppInfoManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSDefaultStringProvider;
import com.dordezo.dnsfirewall.R;
import com.dordezo.dnsfirewall.ui.mainactivity.AppHost;
import com.dordezo.sdk.emaui.api.EMAHelper;
import com.dordezo.sdk.emaui.fragment.auth.JalnoNixFragment;
import com.dordezo.sdk.emaui.fragment.confirmation.EmaEmailConfirmFragment;
import com.dordezo.sdk.emaui.fragment.onboarding.EmaOnboardingFragment;
import com.dordezo.sdk.emaui.fragment.onetimepass.EmaOneTimePasswordFragment;
import com.dordezo.sdk.emaui.fragment.recovery.EmaPassRecoveryFragment;
import com.dordezo.sdk.emaui.fragment.signup.EmaRegPasswordFragment;
import com.dordezo.sdk.emaui.fragment.tfa.EmaTfaFragment;
import com.dordezo.sdk.emaui.model.EMAResult;
import com.dordezo.sdk.emaui.utils.EMAOnboardingInfo;
import com.facebook.internal.FacebookInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.di.SdkInitializer;
import app.resources.ViewIds;
import stubs.server.StubServer;

/**
 * The account module's code screens as a user goes through them: JalnoNixActivity opened the host's way, its
 * fragments tapped and typed into, against the stand-in back end; the result is what the host gets back.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowsScreenTest {

    /**
     * The e-mail that openSignIn prefills, expected in the screens' subtitles and as the user name
     * in the result; PASSWORD is the one seeded with addUser and typed into password fields.
     */
    private static final String LOGIN = "carl@example.com";
    private static final String PASSWORD = "Secret-123";

    private StubServer server;
    /**
     * Set whenever a module screen is built; shown() and result() read it, so they fail until a
     * test has opened the module.
     */
    private JalnoNixActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Android creates the manifest's providers when the app starts (facebook-core's initialises the SDK that
        // the two-factor screen's social delegate reads); Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.dordezo.dnsfirewall.FacebookInitProvider");
        server = AppHost.startBackEnd(app);
        SdkInitializer.init(app, new KSDefaultStringProvider());
        // KSFacade is a singleton that can outlive a single test, so its stored auth data is
        // cleared and every test starts signed out.
        KSFacade.getInstance().getRequestTransport().clearAuthData();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fastRegistrationOpensTheCodeScreenWhereTheMailedCodeSignsIn() {
        signUp(R.id.termsSignUpTV);
        EmaOneTimePasswordFragment codeScreen = await(EmaOneTimePasswordFragment.class);
        assertTrue(text(codeScreen, R.id.subtitleTV).contains(LOGIN));

        String mailed = server.lastMailedCode(LOGIN, "one_time_password");
        // The wrong code only has to differ from the mailed one: 000000, or 111111 when the mailed
        // code happens to be 000000. The error label must appear before the real code is typed.
        type(codeScreen, mailed.equals("000000") ? "111111" : "000000");
        await(() -> view(codeScreen, R.id.errorTV).isShown());
        type(codeScreen, mailed);
        assertEquals(LOGIN, result().getKsAccountUserInfo().getUserName());
    }

    @Test
    public void registerWithPasswordOpensTheConfirmationWhereResendAndSkipWork() {
        signUp(R.id.termsSignUpWPass);
        EmaRegPasswordFragment password = await(EmaRegPasswordFragment.class);
        ((TextView) view(password, R.id.passwordET)).setText(PASSWORD);
        view(password, R.id.btnSignup).performClick();

        EmaEmailConfirmFragment confirm = await(EmaEmailConfirmFragment.class);
        assertTrue(text(confirm, R.id.subtitleTV).contains(LOGIN));
        String first = server.lastMailedCode(LOGIN, "confirmation");
        view(confirm, R.id.resendTV).performClick();
        // Resend counts as done only once the last mailed confirmation code has changed and the
        // progress overlay is gone. A resend that mailed the same code again would make this time
        // out.
        await(() -> !first.equals(server.lastMailedCode(LOGIN, "confirmation"))
                && !view(confirm, R.id.progressLayout).isShown());

        // Skip finishes the module without confirming, so the returned user is still unconfirmed.
        view(confirm, R.id.skipTV).performClick();
        assertFalse(result().getKsAccountUserInfo().isConfirmed());
    }

    @Test
    public void twoFactorUserEntersTheAuthenticatorCodeOnTheTfaScreen() {
        server.addUser(LOGIN, PASSWORD);
        server.enableTfa(LOGIN, true, false);
        Fragment signIn = openSignIn();
        // For a known e-mail, the first Continue only reveals the password field; the second one,
        // after typing, signs in.
        view(signIn, R.id.proceedTV).performClick();
        await(() -> view(signIn, R.id.passwordET).isShown());
        ((TextView) view(signIn, R.id.passwordET)).setText(PASSWORD);
        view(signIn, R.id.proceedTV).performClick();

        Fragment tfa = await(EmaTfaFragment.class);
        String right = server.tfaAppCode(LOGIN);
        type(tfa, right.equals("000000") ? "111111" : "000000");
        await(() -> view(tfa, R.id.errorTV).isShown());
        type(tfa, server.tfaAppCode(LOGIN));
        assertEquals(LOGIN, result().getKsAccountUserInfo().getUserName());
    }

    /**
     * Continue as guest (Skip), on the sign-in screen and on the module's onboarding, for a device whose guest
     * account asks for a second factor: the TFA screen opens.
     */
    @Test
    public void guestLoginThatNeedsASecondFactorOpensTheTfaScreen() {
        Application app = ApplicationProvider.getApplicationContext();
        // Fixing ANDROID_ID fixes SXDevAppInfoManager.deviceID(). The guest login name is then
        // "newapple", the device ID, "@" and the fake-login domain, and its seeded password is the
        // device ID itself.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1e2b7d4c60");
        String guest = "newapple" + SXDevAppInfoManager.deviceID() + "@" + app.getString(R.string.ema_fake_login_domain);
        server.addUser(guest, SXDevAppInfoManager.deviceID());
        server.enableTfa(guest, true, false);
        // Skip on the sign-in screen is the continue-as-guest path being tested.
        view(openSignIn(), R.id.skipTV).performClick();
        await(EmaTfaFragment.class);

        // A second launch, this time with one onboarding page, replaces the activity field, so
        // later lookups go to the new module instance.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EMAHelper.INSTANCE.getIntentBuilder().setGuestLoginAvailable(true).setOnboardingPages(new EMAOnboardingInfo(
                List.of(new EMAOnboardingInfo.Page("Welcome")), R.drawable.category_malware)).startEma(host);
        activity = Robolectric.buildActivity(JalnoNixActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        view(await(EmaOnboardingFragment.class), R.id.skipTV).performClick();
        await(EmaTfaFragment.class);
    }

    @Test
    public void recoveryShowsTheServersErrorForAnUnknownEmailAndTheSentStateForAKnownOne() {
        server.addUser(LOGIN, PASSWORD);
        Fragment signIn = openSignIn();
        view(signIn, R.id.proceedTV).performClick();
        await(() -> view(signIn, R.id.forgotPasswordTV).isShown());
        view(signIn, R.id.forgotPasswordTV).performClick();

        EmaPassRecoveryFragment recovery = await(EmaPassRecoveryFragment.class);
        // The recovery screen takes over the e-mail the sign-in screen was opened with.
        assertEquals(LOGIN, text(recovery, R.id.emailET));
        ((TextView) view(recovery, R.id.emailET)).setText("nobody@example.com");
        view(recovery, R.id.sendTV).performClick();
        // The error is reported in a dialog, not on the fragment, so the wait polls the latest
        // dialog shown.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        // the server's 504 (no such account) as the SDK words it
        TextView message = error.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.S_INVALID_USERNAME_SERV), message.getText().toString());
        error.dismiss();

        ((TextView) view(recovery, R.id.emailET)).setText(LOGIN);
        view(recovery, R.id.sendTV).performClick();
        // The send button hiding marks the switch to the sent state; the sent label, subtitle and
        // mailed reset code are checked after it.
        await(() -> !view(recovery, R.id.sendTV).isShown());
        assertTrue(view(recovery, R.id.emailSentTV).isShown());
        assertEquals(activity.getString(R.string.S_EMA_RECOVERY_MAIL_SENT), text(recovery, R.id.subtitleTV));
        assertNotNull(server.lastMailedCode(LOGIN, "password_reset"));
    }

    /** The module opened with the host's intent (request 7852), its sign-in screen showing LOGIN. */
    private Fragment openSignIn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EMAHelper.INSTANCE.getIntentBuilder().setGuestLoginAvailable(true).setEmailInputValue(LOGIN).startEma(host);
        // The module is built from the exact intent the host started for a result, so its extras
        // arrive as Android would deliver them.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        activity = Robolectric.buildActivity(JalnoNixActivity.class, intent).setup().get();
        return await(JalnoNixFragment.class);
    }

    /** A new e-mail: continue, then the sign-up choice tapped in the terms sheet. */
    private void signUp(int choice) {
        Fragment signIn = openSignIn();
        view(signIn, R.id.proceedTV).performClick();
        // The sign-up choices live in the terms sheet, which appears only after Continue with an
        // unknown e-mail.
        await(() -> view(signIn, choice).isShown());
        view(signIn, choice).performClick();
    }

    private void type(Fragment screen, String code) {
        ((TextView) view(screen, R.id.pinView)).setText(code);
        // Setting the full code is what triggers the screen's check. Idling lets the queued
        // reaction run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the module hands back to the host once it has finished. */
    private EMAResult result() {
        // The result is read only after the activity is finishing. It is decoded with request code
        // 7852 and RESULT_OK, the pair the host would pass to EMAHelper.getResult.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return EMAHelper.INSTANCE.getResult(7852, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
    }

    private static View view(Fragment screen, int id) {
        return screen.requireView().findViewById(id);
    }

    private static String text(Fragment screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    /** The screen on top of the module's navigation, once it is one of this type and resumed. */
    private <F extends Fragment> F await(Class<F> type) {
        // shown() is looked up again on every poll because navigation replaces the top fragment.
        // Waiting for isResumed means its view exists for requireView().
        await(() -> type.isInstance(shown()) && shown().isResumed());
        return type.cast(shown());
    }

    private Fragment shown() {
        NavHostFragment nav =
                (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.main_content);
        // The NavHostFragment's primary navigation fragment is the current destination, that is,
        // the screen the user sees.
        return nav.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before the deadline, so one that already holds returns without
        // idling. The timeout message names the screen that was showing, and an interrupt during
        // the sleep fails the test.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out on " + shown());
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
