package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.KSSocialAuthDelegate;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.OauthCredentials;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSDefaultStringProvider;
import com.dordezo.sdk.emaui.activity.JalnoNixActivity;
import com.dordezo.sdk.emaui.api.EMAHelper;
import com.dordezo.sdk.emaui.utils.social.fb.FacebookHelperActivity;
import com.dordezo.sdk.emaui.utils.social.google.GoogleAuthManager;
import com.dordezo.sdk.emaui.utils.social.google.GoogleNativeHelperActivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.function.Function;
import java.util.function.Supplier;

import app.di.SdkInitializer;
import app.facebook.FacebookLoginManager;
import app.facebook.FacebookSocialAuthDelegate;
import app.google.GoogleAuthHelper;
import app.google.GoogleSocialAuthDelegate;
import app.google.GoogleWebAuthHelper;
import stubs.server.StubServer;
import stubs.signin.SignInServices;

/**
 * Sign-in with Google and with Facebook through the project's delegates and the account API (KSFacade) to the
 * stand-in back end; the sign-in services are the stand-ins of stubs/signin. Play Services and the Facebook SDK
 * run for real: the test starts the helper activity the code asks for and hands it what the service's screen
 * would answer (the account picker's account, the login dialog's token, or a cancel).
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    private Application app;
    private StubServer server;
    private SignInServices services;
    private KSFacade facade;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // Android creates the manifest's providers when the app starts (facebook-core's initialises the SDK);
        // Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.dordezo.dnsfirewall.FacebookInitProvider");
        // A process has one Application; Robolectric makes one per test while the SDK's statics stay: this one.
        Field sdkContext = FacebookSdk.class.getDeclaredField("applicationContext");
        sdkContext.setAccessible(true);
        sdkContext.set(null, app);
        AccessToken.setCurrentAccessToken(null);
        server = StubServer.start(0, app.getString(com.dordezo.dnsfirewall.R.string.ks_application_secret));
        services = SignInServices.start();
        String url = "http://127.0.0.1:" + server.port() + "/api/v1";
        JSONObject urls = new JSONObject();
        for (String key : new String[]{"apiVp", "authSx", "apiSx", "apiLite", "apiFirewall"}) urls.put(key, url);
        app.getSharedPreferences("sdkinfo", Context.MODE_PRIVATE).edit().putString("URL_ROTATOR_RESULTS", urls.toString()).commit();
        SdkInitializer.init(app, new KSDefaultStringProvider());
        facade = KSFacade.getInstance();
        facade.getRequestTransport().clearAuthData();
        facade.getRequestTransport().setAuthDelegate(null);
        // What the module's start does (its line belongs to the account screens module): the native flow.
        GoogleAuthManager.getInstance().initialize(app, new GoogleWebAuthHelper(app), new GoogleAuthHelper(app));
    }

    @After
    public void tearDown() {
        services.stop();
        server.stop();
    }

    /**
     * Google, from the sign-in screen's button: the picker's account, its code exchanged at the token endpoint;
     * 403 the first time, so the screen offers social sign-up, which registers and returns to the host.
     */
    @Test
    public void googleButtonSignsUpOnFirstUse() throws Exception {
        JalnoNixActivity screen = openSignIn("googleIV");
        GoogleNativeHelperActivity helper = launched(GoogleNativeHelperActivity.class);
        Intent picker = startedForResult(helper);  // silent sign-in finds no account: the picker
        shadowOf(helper).receiveResult(picker, Activity.RESULT_OK, services.googleAccountChosen("gina@example.com"));

        signUpAndReturn(screen, "gina@example.com");
        assertEquals(List.of("googleplus"), server.userState("gina@example.com").get("social"));
    }

    /** Facebook, from its button: the dialog's token, the e-mail from Graph "me"; 403 the first time, so sign-up. */
    @Test
    public void facebookButtonSignsUpOnFirstUse() throws Exception {
        JalnoNixActivity screen = openSignIn("facebookIV");
        FacebookHelperActivity helper = launched(FacebookHelperActivity.class);
        Intent dialog = startedForResult(helper);
        shadowOf(helper).receiveResult(dialog, Activity.RESULT_OK, services.facebookLoggedIn(dialog, "fred@example.com"));

        signUpAndReturn(screen, "fred@example.com");
        assertEquals(List.of("facebook"), server.userState("fred@example.com").get("social"));
    }

    /** The sign-in screen opened the host's way, and its button for a network pressed. */
    private JalnoNixActivity openSignIn(String button) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EMAHelper.INSTANCE.getIntentBuilder().setGuestLoginAvailable(true).startEma(host);
        JalnoNixActivity screen = Robolectric.buildActivity(JalnoNixActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        view(screen, button).performClick();
        return screen;
    }

    /** The screen's social sign-up offer, taken with the user's e-mail: it registers and returns to the host. */
    private void signUpAndReturn(JalnoNixActivity screen, String email) throws Exception {
        View signUp = waitFor(() -> view(screen, "termsSignUpSocial").isShown() ? view(screen, "termsSignUpSocial") : null);
        ((TextView) view(screen, "termsEmailET")).setText(email);
        signUp.performClick();
        waitFor(() -> screen.isFinishing() ? Boolean.TRUE : null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNotNull(facade.getAccessToken());
    }

    private static View view(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /** Cancelling the picker: the user-cancel code (-1998), which the screen shows no error for; still signed out. */
    @Test
    public void cancelledSignInLeavesTheUserSignedOut() throws Exception {
        GoogleSocialAuthDelegate delegate = new GoogleSocialAuthDelegate(GoogleAuthManager.getInstance());
        Outcome<KSAccountUserInfo> login = start(cb -> facade.getAuthorizer().loginSocialAsync(delegate, cb));

        GoogleNativeHelperActivity helper = launched(GoogleNativeHelperActivity.class);
        shadowOf(helper).receiveResult(startedForResult(helper), Activity.RESULT_CANCELED, null);

        assertEquals(-1998, finish(login).exception.getResponse().getResponseCode());
        assertTrue(helper.isFinishing());
        assertNull(facade.getAccessToken());
        assertNull(delegate.getLastResponse());
    }

    /**
     * The web flow (the provider when there is no native helper): the code the browser page hands back, whose
     * token exchange fails (no network to the token endpoint here), is reported as one failure, on the main thread.
     */
    @Test
    public void webSignInWhoseTokenExchangeFailsIsReportedOnce() throws Exception {
        GoogleWebAuthHelper web = new GoogleWebAuthHelper(app);
        GoogleAuthManager.getInstance().initialize(app, web, null);
        List<Thread> failures = new CopyOnWriteArrayList<>();
        GoogleAuthManager.getInstance().requestAuth(new AuthResultListener() {
            @Override
            public void onSuccess(OauthCredentials credentials, String email) {
                throw new AssertionError("signed in");
            }

            @Override
            public void onFailed(boolean isCanceled) {
                failures.add(Thread.currentThread());
            }
        });
        web.onResultReceived(7000, "4/web-code");

        waitFor(() -> failures.isEmpty() ? null : Boolean.TRUE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Looper.getMainLooper().getThread()), failures);
    }

    /**
     * Log out after a Facebook sign-in, as EMAHelper.logout (the module's file) does it: each network's delegate
     * logs out, then the account: the Facebook session, the delegate's response and the account session go.
     */
    @Test
    public void logOutClearsTheSocialSession() throws Exception {
        server.addUser("fay@example.com", "Secret-123");
        AccessToken.setCurrentAccessToken(new AccessToken("EAAfay", "000000000000000", "1", Collections.singleton("email"),
                Collections.emptyList(), Collections.emptyList(), AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 86_400_000L), new Date(), new Date()));
        FacebookSocialAuthDelegate facebook = new FacebookSocialAuthDelegate(FacebookLoginManager.getInstance());
        facebook.setLastOauthResponse(new KSSocialAuthDelegate.Response(
                OauthCredentials.newBuilder().setAccessToken("EAAfay").build(), "fay@example.com"));
        finish(this.<KSAccountUserInfo>start(cb -> facade.getAuthorizer().loginSocialAsync(facebook, cb))).get();
        assertNotNull(facade.getAccessToken());
        GoogleSocialAuthDelegate google = new GoogleSocialAuthDelegate(GoogleAuthManager.getInstance());

        FutureTask<Boolean> logout = new FutureTask<>(() -> {
            facebook.logout();
            google.logout();
            return facade.getAuthorizer().logOut();
        });
        new Thread(logout).start();
        assertTrue(waitFor(() -> logout.isDone() ? Boolean.TRUE : null) && logout.get());
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(facebook.getLastResponse());
        assertNull(facade.getAccessToken());
    }

    // --- helpers ---

    /** The helper activity the code started (from the application context), created as Android would. */
    private <A extends Activity> A launched(Class<A> type) throws Exception {
        // Starts of other activities (the sign-in screen itself) are passed over.
        Intent intent = waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && type.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The service's screen that the helper activity started for a result. */
    private Intent startedForResult(Activity activity) throws Exception {
        return waitFor(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            return started == null ? null : started.intent;
        });
    }

    private static <T> T waitFor(Supplier<T> check) throws Exception {
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.get();
            if (value != null) return value;
            Thread.sleep(5);
        }
        throw new AssertionError("nothing in time");
    }

    private static final class Outcome<T> implements VPNUCallback<T> {
        volatile T result;
        volatile KSException exception;
        volatile boolean done;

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

        T get() throws KSException {
            if (exception != null) throw exception;
            return result;
        }
    }

    private <T> Outcome<T> start(Function<VPNUCallback<T>, Future<T>> call) {
        Outcome<T> outcome = new Outcome<>();
        call.apply(outcome);
        return outcome;
    }

    /** Runs the main looper (where Play Services, the Facebook SDK and the SDK's callbacks report) until it reports. */
    private static <T> Outcome<T> finish(Outcome<T> outcome) throws Exception {
        waitFor(() -> outcome.done ? Boolean.TRUE : null);
        return outcome;
    }
}
