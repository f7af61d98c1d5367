/*
 * Seeds the user's lists at the server, opens the custom-list screen for list 1 and works its
 * rows. Tapping a row's surface moves that domain out of the allowed list, and tapping delete
 * removes it. Each change is checked both in the adapter's count and in the server's list.
 */
package com.dordezo.dnsfirewall.ui.screens.customlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.dnsfirewall.R;
import com.dordezo.dnsfirewall.repository.model.api.APIUserDomain;
import com.dordezo.dnsfirewall.ui.screens.ScreenTestBase;
import com.dordezo.dnsfirewall.ui.screens.customlist.add.AddDomainFragment;
import com.dordezo.dnsfirewall.ui.screens.customlist.list.CustomListFragment;

import org.junit.Test;

import java.util.List;

/** The white list shows the user's allowed domains; one moves to the black list, one is deleted. */
public class CustomListScreenTest extends ScreenTestBase {

    private CustomListFragment openWhiteList() {
        CustomListFragment fragment = open(() -> activity.getBaseRouter().showCustomList(1), CustomListFragment.class);
        // Two rows because both tests put exactly two domains in list 1; the list-2 domain in
        // moveAndDelete is not shown here.
        waitUntil(() -> fragment.getAdapter().getItemCount() == 2);
        return fragment;
    }

    private View row(CustomListFragment fragment, int position) {
        RecyclerView list = fragment.dataBinding.recyclerView;
        // A RecyclerView creates view holders only after layout; without measure and layout
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<APIUserDomain> domains() throws Exception {
        return call(api.getUserListAsync());
    }

    @Test
    public void moveAndDelete() throws Exception {
        // These run before the screen opens, and openWhiteList then expects the two list-1 domains
        // as its rows.
        call(api.getDomainsByCategoryAsync(1, "a.example.com"));
        call(api.getDomainsByCategoryAsync(1, "b.example.com"));
        call(api.getDomainsByCategoryAsync(2, "ads.example.com"));
        CustomListFragment fragment = openWhiteList();
        row(fragment, 0).findViewById(R.id.surfaceLL).performClick();
        waitUntil(() -> fragment.getAdapter().getItemCount() == 1);
        assertTrue(domains().stream().anyMatch(d -> d.getDomain().equals("a.example.com") && !d.isAllowed()));
        // After the move row 0 is b.example.com, which delete removes from the server altogether.
        row(fragment, 0).findViewById(R.id.deleteTV).performClick();
        waitUntil(() -> fragment.getAdapter().getItemCount() == 0);
        assertFalse(domains().stream().anyMatch(d -> d.getDomain().equals("b.example.com")));
    }

    /** The hint closes for good; the add button opens the add-domain screen for this list. */
    @Test
    public void hintAndOpenAdd() throws Exception {
        call(api.getDomainsByCategoryAsync(1, "a.example.com"));
        call(api.getDomainsByCategoryAsync(1, "b.example.com"));
        CustomListFragment fragment = openWhiteList();
        assertEquals(View.VISIBLE, fragment.dataBinding.hintLL.getVisibility());
        fragment.dataBinding.actionIcon.performClick();
        // Stored on the tap itself, so it is checked without waiting.
        assertTrue(fragment.preferencesManager.getBooleanPreference("PREF_WHITE_LIST_HINT_CLOSED"));
        idleFor(600);
        fragment.dataBinding.backIcon.performClick();
        // The screen was opened for list 1, and the add screen it opens carries that list id.
        assertEquals(1, waitForFragment(AddDomainFragment.class).getPresenter().getListId());
    }
}
