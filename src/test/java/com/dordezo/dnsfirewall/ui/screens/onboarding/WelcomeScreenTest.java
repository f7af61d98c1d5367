/*
 * Tests the onboarding welcome page two ways, checking both the preferences the app saves and the
 * server's user state. The guest test signs out and clears the onboarding-complete flag, then
 * opens the pager and jumps to its last page. It taps the guest button there, expecting a new
 * guest user on the server and the main screen. The buy test opens the welcome page on its own
 * while signed in as LOGIN. With no store, the price lookup ends in an error toast, and the
 * purchase tap goes on to the main screen without recording a purchase attempt or changing the
 * expiry.
 */
package com.dordezo.dnsfirewall.ui.screens.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.dnsfirewall.R;
import com.dordezo.dnsfirewall.ui.screens.ScreenTestBase;
import com.dordezo.dnsfirewall.ui.screens.main.MainScreenFragment;
import com.dordezo.dnsfirewall.ui.screens.onboarding.welcome.OnboardingWelcomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.session.PreferencesManager;
import io.reactivex.rxjava3.core.Single;

/** The onboarding welcome page against the stand-in server and the billing client with no Play Store. */
public class WelcomeScreenTest extends ScreenTestBase {

    /**
     * Uses the same preference storage as the app, so flags written or read here are the ones the
     * screens act on.
     */
    private final PreferencesManager prefs = new PreferencesManager();

    /** With no session, the pager's last page signs in a guest on the server and the app goes on to the main screen. */
    @Test
    public void continueAsGuestSignsInAGuestAndGoesOn() throws Exception {
        // Logging out is wrapped in a Single and run through call(), like the API requests in
        // these tests, before the flag is reset.
        call(Single.fromCallable(() -> {
            KSFacade.getInstance().getAuthorizer().logOut();
            return true;
        }));
        // With the flag false, the completion assertion below can pass only if the guest flow sets
        // it.
        prefs.saveBooleanPreference("PREF_ONBOARDING_COMPLETE", false);
        OnboardingRootFragment root = open(() -> activity.getBaseRouter().showOnboarding(), OnboardingRootFragment.class);
        ViewPager2 pager = root.requireView().findViewById(R.id.viewPager);
        int last = OnboardingRootFragment.TOTAL_PAGES - 1;
        // false turns off smooth scrolling, so the pager switches to the last page at once.
        pager.setCurrentItem(last, false);
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, and the
        // welcome page is found by that tag once it has been created.
        waitUntil(() -> root.getChildFragmentManager().findFragmentByTag("f" + pager.getAdapter().getItemId(last)) instanceof OnboardingWelcomeFragment);
        Fragment welcome = root.getChildFragmentManager().findFragmentByTag("f" + pager.getAdapter().getItemId(last));
        welcome.requireView().findViewById(R.id.guestIV).performClick();

        waitForFragment(MainScreenFragment.class);
        assertTrue(prefs.isGuest());
        assertTrue(prefs.getBooleanPreference("PREF_ONBOARDING_COMPLETE"));
        String guest = prefs.getAccountUserInfo().getUserName();
        // The guest gets a user name of its own, different from LOGIN, and the server flags that
        // user as a guest.
        assertNotEquals(LOGIN, guest);
        assertEquals(true, server.userState(guest).get("guest"));
    }

    /**
     * Signed in, as the separate screen: the offer's price is asked of the store, which is not there,
     * so buy finds no product and goes on unpaid.
     */
    @Test
    public void buyEndsUnpaid() {
        // The expiry is captured first so the end of the test can show the unpaid path left it
        // unchanged.
        Object expires = server.userState(LOGIN).get("expires_at");
        OnboardingWelcomeFragment welcome = open(() -> activity.getBaseRouter().showOnboardingWelcome(), OnboardingWelcomeFragment.class);
        // Opening the page starts the price query, and the Play service error toast is the sign
        // that the query has finished.
        waitUntil(() -> activity.getString(R.string.GOOGLE_PLAY_SERVICE_ERROR).equals(ShadowToast.getTextOfLatestToast()));
        // Reset after the page has opened, so only the buy path can set the flag back to true.
        prefs.saveBooleanPreference("PREF_ONBOARDING_COMPLETE", false);
        welcome.requireView().findViewById(R.id.purchaseBtn).performClick();

        // Both must hold: onboarding is marked complete and the welcome fragment has been removed.
        waitUntil(() -> prefs.getBooleanPreference("PREF_ONBOARDING_COMPLETE") && !welcome.isAdded());
        waitForFragment(MainScreenFragment.class);
        Map<String, Object> user = server.userState(LOGIN);
        assertTrue(((List<?>) user.get("purchase_attempts")).isEmpty());
        assertEquals(expires, user.get("expires_at"));
    }
}
