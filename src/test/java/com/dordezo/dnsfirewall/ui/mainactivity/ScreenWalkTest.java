/*
 * Walks the app by touch as a first-time user: from launch it swipes through the onboarding pages,
 * taps purchase, follows the sign-in sheet into the account activity, then enters as a guest and
 * moves across the tabs to a list and its add-domain screen. Every tap goes through tap, which
 * idles the main looper, checks its target with onScreen and sends down and up events to a
 * window's decor view. Each change of screen is awaited with AppHost.waitFor before the next
 * touch. The server started in setUp serves the whole walk and is stopped in tearDown.
 */
package com.dordezo.dnsfirewall.ui.mainactivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.dordezo.dnsfirewall.R;
import com.dordezo.dnsfirewall.ui.screens.ScreenTestBase;
import com.dordezo.dnsfirewall.ui.screens.customlist.add.AddDomainFragment;
import com.dordezo.dnsfirewall.ui.screens.customlist.list.CustomListFragment;
import com.dordezo.dnsfirewall.ui.screens.main.account.AccountFragment;
import com.dordezo.dnsfirewall.ui.screens.main.home.HomeFragment;
import com.dordezo.dnsfirewall.ui.screens.main.settings.SettingsFragment;
import com.dordezo.dnsfirewall.ui.screens.onboarding.OnboardingRootFragment;
import com.dordezo.sdk.emaui.activity.JalnoNixActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.server.StubServer;

/**
 * A new user's way in by touch on a phone of 360 by 740 dp, from the launcher: each control that is touched is first
 * checked to have a size and to lie whole on the screen, and the touch goes through the window as a finger's would,
 * so that a view lying over it takes it instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    /**
     * Started in setUp before the activity exists and stopped in tearDown; the test holds it only
     * so that it can be stopped.
     */
    private StubServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        server = AppHost.startServer(app);
        // setup() takes the activity through create, start and resume with the launcher intent,
        // the same start a tap on the icon gives.
        activity = Robolectric.buildActivity(MainActivity.class, AppHost.launcherIntent(app)).setup().get();
        // The walk must begin on onboarding, so any other first screen fails here rather than at a
        // later tap.
        assertTrue(AppHost.waitFor(() -> AppHost.screen(activity) instanceof OnboardingRootFragment));
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void newUserWalksFromOnboardingToSignInAndTheTabs() throws Exception {
        // Touches on the main screen go to this decor view, so the window's own hit testing picks
        // the view that receives them.
        View window = activity.getWindow().getDecorView();
        // One swipe fewer than there are pages, so from the first page this ends on the last.
        for (int page = 1; page < OnboardingRootFragment.TOTAL_PAGES; page++) {
            swipeLeft(window);
        }
        // The welcome page: buy asks a user with no session to sign in first.
        tap(window, R.id.purchaseBtn);
        // The sign-in choice opens as a dialog, so its views live in the dialog's own window and
        // are looked up there, not in the activity's.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog sheet = ShadowDialog.getLatestDialog();
        View sheetWindow = sheet.getWindow().getDecorView();
        // The guest button only has to be visible; it is the login button that leads on.
        onScreen(sheetWindow, R.id.guestBtn);
        tap(sheetWindow, R.id.loginBtn);
        // Robolectric records started activities without launching them, so the sign-in intent is
        // taken from the shadow and its activity is built by hand.
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertNotNull(signIn);
        Activity account = Robolectric.buildActivity(JalnoNixActivity.class, signIn).setup().get();
        // The wait lets the account screen's views appear before they are measured.
        assertTrue(AppHost.waitFor(() -> account.findViewById(R.id.emailET) != null));
        View accountWindow = account.getWindow().getDecorView();
        onScreen(accountWindow, R.id.emailET);
        onScreen(accountWindow, R.id.proceedTV);
        // With the account activity finished, the walk goes on in the main activity's window.
        account.finish();

        // A guest goes on to the tabs; from settings to a list and its add-domain screen.
        tap(window, R.id.guestIV);
        assertTrue(AppHost.waitFor(() -> shown(HomeFragment.class)));
        onScreen(window, R.id.firewallToggle);
        tap(window, R.id.ivAccount);
        assertTrue(AppHost.waitFor(() -> shown(AccountFragment.class)));
        onScreen(window, R.id.helpLL);
        tap(window, R.id.ivSettings);
        // The lists show once the categories and statistics have come.
        assertTrue(AppHost.waitFor(() -> shown(SettingsFragment.class) && window.findViewById(R.id.whiteListLL).isShown()));
        tap(window, R.id.whiteListLL);
        assertTrue(AppHost.waitFor(() -> shown(CustomListFragment.class)));
        tap(window, R.id.backIcon);
        assertTrue(AppHost.waitFor(() -> shown(AddDomainFragment.class)));
        onScreen(window, R.id.domainET);
        onScreen(window, R.id.addIV);
    }

    /**
     * Child fragment managers are searched too, so a tab inside a host screen counts as shown once
     * it is resumed.
     */
    private boolean shown(Class<? extends Fragment> type) {
        return ScreenTestBase.current(activity.getSupportFragmentManager(), type) != null;
    }

    /** The view is shown, has a size and lies whole on the screen. */
    private static View onScreen(View window, int id) {
        View view = window.findViewById(id);
        assertNotNull(view);
        // The resource entry name labels each failure with the id's name.
        String name = view.getResources().getResourceEntryName(id);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        // The screen here is 720 by 1480 px (360 by 740 dp at xhdpi's 2x). For example, a view at
        // y 1400 with height 100 ends at 1500 and fails, and so does one whose left edge is
        // negative.
        assertTrue(name + " is off the screen at " + at[0] + "," + at[1],
                at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= screen.widthPixels
                        && at[1] + view.getHeight() <= screen.heightPixels);
        return view;
    }

    /** A finger's tap on the view's middle, given to the window, a moment after the last one. */
    private static void tap(View window, int id) {
        // 600 ms pass first, so a tap is not lost in the Router's 500 ms ignore window after the
        // previous navigation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View view = onScreen(window, id);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The centre in screen pixels: a view at (40, 100) sized 200 by 80 is touched at (140,
        // 140).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // Down and up come 50 ms apart at the same point, so they read as a tap, not a long press
        // or a drag.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // View posts its click to the main looper from ACTION_UP, so the click handler and what it
        // starts only run during this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void swipeLeft(View window) {
        float y = window.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // From x 650 the finger moves 55 px every 10 ms for ten steps and reaches 100, which is
        // 550 px to the left in 100 ms, then lifts at 110 ms: a fast fling toward the next page.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 650, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Each idle keeps the looper's clock in step with the event times and lets the pager
            // handle one move before the next.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * step, MotionEvent.ACTION_MOVE, 650 - 55 * step, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, 100, y, 0));
        // 1.5 s lets the page change settle before the next swipe or tap reads positions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }
}
