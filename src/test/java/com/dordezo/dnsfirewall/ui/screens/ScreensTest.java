/*
 * Drives MainActivity signed out, building it fresh in each test. start clears the facade's auth
 * data and the Router's guard, builds the activity and settles the looper until the splash is
 * gone. Each test then opens a screen through the router or a button and settles past the 500 ms
 * guard. It then checks which fragment is on top of R.id.fragmentContainer, and top applies
 * pending transactions first so the check sees the latest commit.
 */
package com.dordezo.dnsfirewall.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.dnsfirewall.R;
import com.dordezo.dnsfirewall.ui.mainactivity.MainActivity;
import com.dordezo.dnsfirewall.ui.screens.about.AboutFragment;
import com.dordezo.dnsfirewall.ui.screens.buynow.BuyNowFragment;
import com.dordezo.dnsfirewall.ui.screens.globalswitchinfo.GlobalSwitchInfoFragment;
import com.dordezo.dnsfirewall.ui.screens.help.HelpFragment;
import com.dordezo.dnsfirewall.ui.screens.howtouse.HowToUseFragment;
import com.dordezo.dnsfirewall.ui.screens.main.MainScreenFragment;
import com.dordezo.dnsfirewall.ui.screens.main.account.AccountFragment;
import com.dordezo.dnsfirewall.ui.screens.onboarding.OnboardingRootFragment;
import com.dordezo.dnsfirewall.ui.screens.onboarding.page.OnboardingPageFragment;
import com.dordezo.dnsfirewall.ui.screens.onboarding.welcome.OnboardingWelcomeFragment;
import com.dordezo.dnsfirewall.ui.screens.splash.SplashFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.navigation.Router;

/**
 * The start, onboarding and popup screens as MainActivity's Router opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static void settle() {
        // past the Router's 500 ms double-tap guard
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment top(FragmentManager fm) {
        // Fragment commits are posted; executing them here makes findFragmentById see the newest
        // one rather than the one before it.
        fm.executePendingTransactions();
        return fm.findFragmentById(R.id.fragmentContainer);
    }

    /** MainActivity with no session, once its splash has moved on (the SDK facade and the Router's guard outlive a test). */
    private static MainActivity start() {
        KSFacade.getInstance().getRequestTransport().clearAuthData();
        Router.RouterHelper.resetIgnoreFlag();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each settle moves the clock 600 ms, so the splash gets up to 100 × 600 ms = 60 s of
        // looper time; the extra settle after the loop clears the guard set by the splash's own
        // navigation.
        for (int i = 0; i < 100 && top(activity.getSupportFragmentManager()) instanceof SplashFragment; i++) settle();
        settle();
        return activity;
    }

    @Test
    public void splashWithoutSessionOpensOnboardingWhosePagerEndsOnTheWelcomePage() {
        MainActivity activity = start();
        Fragment root = top(activity.getSupportFragmentManager());
        assertTrue(String.valueOf(root), root instanceof OnboardingRootFragment);

        ViewPager2 pager = root.requireView().findViewById(R.id.viewPager);
        assertEquals(OnboardingRootFragment.TOTAL_PAGES, pager.getAdapter().getItemCount());
        // With smoothScroll false the page switches at once, so one settle is enough for its
        // fragment to be created.
        pager.setCurrentItem(1, false);
        settle();
        // FragmentStateAdapter tags each page fragment "f" plus its item id, which is how the page
        // is found in the root's child manager.
        Fragment page = root.getChildFragmentManager().findFragmentByTag("f" + pager.getAdapter().getItemId(1));
        assertTrue(page instanceof OnboardingPageFragment);
        assertEquals(1, page.requireArguments().getInt("BUNDLE_POSITION"));

        pager.setCurrentItem(OnboardingRootFragment.TOTAL_PAGES - 1, false);
        settle();
        assertTrue(root.getChildFragmentManager().findFragmentByTag("f" + pager.getAdapter().getItemId(3)) instanceof OnboardingWelcomeFragment);
        // The welcome page turns off swiping, and reaching it stores PREF_ONBOARDING_SHOWED, read
        // back through a new PreferencesManager.
        assertFalse(pager.isUserInputEnabled());
        assertTrue(new app.session.PreferencesManager().getBooleanPreference("PREF_ONBOARDING_SHOWED"));
    }

    @Test
    public void helpOpensHowToUseAndAboutAndBackGoesBack() {
        MainActivity activity = start();
        activity.router.showHelp();
        settle();
        // Every router call here is followed by settle so the next one falls outside the guard
        // window.
        top(activity.getSupportFragmentManager()).requireView().findViewById(R.id.textViewInstructions).performClick();
        settle();
        assertTrue(top(activity.getSupportFragmentManager()) instanceof HowToUseFragment);

        activity.router.showHelp();
        settle();
        top(activity.getSupportFragmentManager()).requireView().findViewById(R.id.textViewAbout).performClick();
        settle();
        assertTrue(top(activity.getSupportFragmentManager()) instanceof AboutFragment);

        activity.router.showHelp();
        settle();
        HelpFragment help = (HelpFragment) top(activity.getSupportFragmentManager());
        // Help was opened on top of the About screen from the step before, so back pops it and
        // About is on top again.
        help.requireView().findViewById(R.id.btnBack).performClick();
        settle();
        assertTrue(top(activity.getSupportFragmentManager()) instanceof AboutFragment);
    }

    @Test
    public void globalSwitchInfoClosesOnItsButton() {
        MainActivity activity = start();
        activity.router.showGlobalSwitchInfo();
        settle();
        Fragment info = top(activity.getSupportFragmentManager());
        assertTrue(info instanceof GlobalSwitchInfoFragment);
        info.requireView().findViewById(R.id.btnAction).performClick();
        settle();
        // Only checks that the info screen is gone, not what replaced it.
        assertFalse(top(activity.getSupportFragmentManager()) instanceof GlobalSwitchInfoFragment);
    }

    @Test
    public void buyNowActionOpensTheAccountTab() {
        MainActivity activity = start();
        activity.router.showBuyNowScreen();
        settle();
        Fragment buyNow = top(activity.getSupportFragmentManager());
        assertTrue(buyNow instanceof BuyNowFragment);
        buyNow.requireView().findViewById(R.id.actionButton).performClick();
        settle();
        Fragment main = top(activity.getSupportFragmentManager());
        assertTrue(String.valueOf(main), main instanceof MainScreenFragment);
        // The account tab sits in the main screen's own child manager, found there by the same
        // container id.
        assertTrue(top(main.getChildFragmentManager()) instanceof AccountFragment);
    }
}
