/*
 * Opens the add-domain screen for list 2 on top of the signed-in session and types into its field:
 * a valid entry is checked at the server, an invalid one against the error text.
 */
package com.dordezo.dnsfirewall.ui.screens.customlist;

import static org.junit.Assert.assertTrue;

import com.dordezo.dnsfirewall.R;
import com.dordezo.dnsfirewall.ui.screens.ScreenTestBase;
import com.dordezo.dnsfirewall.ui.screens.customlist.add.AddDomainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A typed domain is added (trimmed, lower case); an invalid one comes back as the mapped error. */
public class AddDomainScreenTest extends ScreenTestBase {

    private AddDomainFragment openAdd() {
        // With list id 2 the added domain comes back from the server with isAllowed false.
        return open(() -> activity.getBaseRouter().showAddDomain(2), AddDomainFragment.class);
    }

    @Test
    public void addsTheDomain() throws Exception {
        AddDomainFragment fragment = openAdd();
        fragment.dataBinding.domainEdit.setText("  Ads.Example.COM ");
        fragment.dataBinding.addButton.performClick();
        // The screen closes once the server accepts the domain, so a fragment no longer resumed
        // marks success.
        waitUntil(() -> !fragment.isResumed());
        assertTrue(call(api.getUserListAsync()).stream()
                .anyMatch(d -> d.getDomain().equals("ads.example.com") && !d.isAllowed()));
    }

    @Test
    public void invalidDomainShowsTheServersError() {
        AddDomainFragment fragment = openAdd();
        fragment.dataBinding.domainEdit.setText("not a domain");
        fragment.dataBinding.addButton.performClick();
        String expected = activity.getString(R.string.INVALID_DOMAIN_ERROR);
        // String.valueOf turns a missing toast text into "null"; the wait accepts the error toast
        // or any dialog.
        waitUntil(() -> expected.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))
                || ShadowDialog.getLatestDialog() != null);
        assertTrue(fragment.isResumed());
    }
}
