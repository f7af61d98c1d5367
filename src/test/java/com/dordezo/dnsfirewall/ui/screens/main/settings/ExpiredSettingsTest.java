/*
 * Moves the server clock past the trial for every test here, then taps a category in settings and
 * checks that buy-now opens while the server's categories stay as they were.
 */
package com.dordezo.dnsfirewall.ui.screens.main.settings;

import static org.junit.Assert.assertEquals;

import com.dordezo.dnsfirewall.ui.screens.ScreenTestBase;
import com.dordezo.dnsfirewall.ui.screens.buynow.BuyNowFragment;

import org.junit.Test;

import java.util.Map;

/** An expired account: a settings action is not sent, the buy-now screen opens instead. */
public class ExpiredSettingsTest extends ScreenTestBase {

    @Override
    protected void prepareUser() {
        // past the stand-in's three-day trial, never paid
        server.advanceClock(4 * 86_400);
    }

    @Test
    public void categoryToggleGoesToBuyNow() {
        SettingsFragment fragment = open(() -> activity.getBaseRouter().showSettings(), SettingsFragment.class);
        waitUntil(() -> !fragment.getPresenter().getCategories().isEmpty());
        // The server's category state before the tap, compared once buy-now is shown.
        Map<?, ?> before = (Map<?, ?>) server.userState(LOGIN).get("categories");
        idleFor(600);
        fragment.onItemClick(0);
        waitForFragment(BuyNowFragment.class);
        assertEquals(before, server.userState(LOGIN).get("categories"));
    }
}
