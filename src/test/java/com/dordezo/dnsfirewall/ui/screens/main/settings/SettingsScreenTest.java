/*
 * Drives the settings tab through its fragment and checks what each action does to the user state
 * that the server holds for LOGIN. The actions are toggling a category row, flipping the global
 * firewall and statistics switches, and reading the black and white list counts before opening
 * their rows. openSettings is the common entry point, and it returns only after the list adapter
 * has rows, so presenter data is loaded before a test reads it. Every server check polls with
 * waitUntil, because the writes land after the click returns.
 */
package com.dordezo.dnsfirewall.ui.screens.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.dnsfirewall.repository.model.api.APICategory;
import com.dordezo.dnsfirewall.ui.screens.ScreenTestBase;
import com.dordezo.dnsfirewall.ui.screens.customlist.list.CustomListFragment;
import com.dordezo.dnsfirewall.ui.screens.globalswitchinfo.GlobalSwitchInfoFragment;

import org.junit.Test;

import java.util.Map;

/** The settings tab changes the stand-in server's state. */
public class SettingsScreenTest extends ScreenTestBase {

    /**
     * Waiting for a non-empty adapter means getPresenter().getCategories() below is read only
     * after the categories have been loaded.
     */
    private SettingsFragment openSettings() {
        SettingsFragment fragment = open(() -> activity.getBaseRouter().showSettings(), SettingsFragment.class);
        waitUntil(() -> fragment.dataBinding.recyclerView.getAdapter().getItemCount() > 0);
        return fragment;
    }

    /**
     * Raw map of category id to the server's flag for LOGIN; callers cast each value to Boolean.
     */
    private Map<?, ?> categories() {
        return (Map<?, ?>) server.userState(LOGIN).get("categories");
    }

    @Test
    public void categoryIsTurnedOff() {
        SettingsFragment fragment = openSettings();
        APICategory first = fragment.getPresenter().getCategories().get(0);
        RecyclerView list = fragment.dataBinding.recyclerView;
        // The RecyclerView is measured and laid out by hand at 1080x4000 so that position 0 has a
        // bound view holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Passes once the server's flag for that category id equals the negation of
        // first.isActive().
        waitUntil(() -> !first.isActive() == (Boolean) categories().get(first.getId()));
    }

    @Test
    public void globalAndStatisticsSwitches() {
        SettingsFragment fragment = openSettings();
        // The current flag is read before the click, so the wait can expect its inverse whichever
        // way it started.
        boolean allDomains = (Boolean) server.userState(LOGIN).get("all_domains");
        // Marked pressed, as a real touch would leave it, before the click is delivered.
        fragment.dataBinding.firewallSwitch.setPressed(true);
        fragment.dataBinding.firewallSwitch.performClick();
        waitUntil(() -> server.userState(LOGIN).get("all_domains").equals(!allDomains));
        boolean statistics = (Boolean) server.userState(LOGIN).get("statistics");
        // The statistics flag is toggled through its surrounding layout, not the switch view
        // itself.
        fragment.dataBinding.statisticSwitchLayout.performClick();
        waitUntil(() -> server.userState(LOGIN).get("statistics").equals(!statistics));
    }

    /** The list sizes come from the user's domains; the rows open the lists and the info screen. */
    @Test
    public void listCountsAndEntries() throws Exception {
        // One domain is added under category 2 and two under category 1, and the counts below read
        // 1 black and 2 white.
        call(api.getDomainsByCategoryAsync(2, "ads.example.com"));
        call(api.getDomainsByCategoryAsync(1, "ok.example.com"));
        call(api.getDomainsByCategoryAsync(1, "fine.example.com"));
        SettingsFragment fragment = openSettings();
        // The count texts are filled only after the presenter's load, so the test waits on its
        // white list size first.
        waitUntil(() -> fragment.getPresenter().getWhiteListSize() == 2);
        assertEquals("1", fragment.dataBinding.blackListCountText.getText().toString());
        assertEquals("2", fragment.dataBinding.whiteListCountText.getText().toString());
        idleFor(600);
        fragment.dataBinding.blackListLayout.performClick();
        // The black list row opens CustomListFragment with list type 2, the same category as the
        // single black-listed domain.
        assertEquals(2, waitForFragment(CustomListFragment.class).getPresenter().getListType());
        // A fresh settings fragment is opened because the list screen is now on top, and the info
        // row is tapped on the new one.
        SettingsFragment again = openSettings();
        idleFor(600);
        again.dataBinding.firewallSwitchInfoLayout.performClick();
        assertTrue(waitForFragment(GlobalSwitchInfoFragment.class).isResumed());
    }
}
