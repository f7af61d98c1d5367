/*
 * Launches MainActivity from the launcher intent under FwApplication and follows where the splash
 * leads in three cases. With no user it leads to OnboardingRootFragment, with a signed-in paid
 * user to MainScreenFragment, and with a signed-in user whose server has gone away to a dialog
 * over the splash, which stays on screen. Each test gets a fresh server and a signed-out SDK from
 * AppHost.startServer, and AppHost.stop also ends any VPN service started along the way.
 */
package com.dordezo.dnsfirewall.ui.mainactivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dordezo.dnsfirewall.app.FwApplication;
import com.dordezo.dnsfirewall.ui.screens.main.MainScreenFragment;
import com.dordezo.dnsfirewall.ui.screens.onboarding.OnboardingRootFragment;
import com.dordezo.dnsfirewall.ui.screens.splash.SplashFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/** The app starts from its manifest; the splash leads to onboarding or to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        server = AppHost.startServer(app);
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void newUserGoesFromSplashToOnboarding() throws Exception {
        // Confirms that the manifest's application class is in use, which AppHost relies on
        // through FwApplication.getInstance.
        assertTrue(app instanceof FwApplication);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, AppHost.launcherIntent(app)).create();
        // The splash is committed in onCreate; the transaction runs from the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.screen(controller.get()) instanceof SplashFragment);
        // The activity has only been created so far; start and resume let the splash move on to
        // its next step.
        controller.start().resume();
        assertTrue(AppHost.waitFor(() -> AppHost.screen(controller.get()) instanceof OnboardingRootFragment));
    }

    @Test
    public void signedInUserReachesTheMainScreen() throws Exception {
        AppHost.signIn(server, "start@example.com", "Secret-123");
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, AppHost.launcherIntent(app)).setup();
        assertTrue(AppHost.waitFor(() -> AppHost.screen(controller.get()) instanceof MainScreenFragment));
    }

    @Test
    public void unreachableServerOffersARetryOnTheSplash() throws Exception {
        AppHost.signIn(server, "offline@example.com", "Secret-123");
        // The server is stopped after the sign-in, so the app holds a session but every later
        // request fails.
        server.stop();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, AppHost.launcherIntent(app)).setup();
        // A showing dialog is taken as the retry offer; its buttons are not inspected.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(AppHost.screen(controller.get()) instanceof SplashFragment);
    }
}
