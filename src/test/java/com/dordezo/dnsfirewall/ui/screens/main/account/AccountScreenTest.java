package com.dordezo.dnsfirewall.ui.screens.main.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;


import com.dordezo.dnsfirewall.R;
import com.dordezo.dnsfirewall.ui.screens.ScreenTestBase;
import com.dordezo.dnsfirewall.ui.screens.salesbanner.SalesBannerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J18: the account tab against the signed-in user of the stand-in server. */
public class AccountScreenTest extends ScreenTestBase {

    private AccountFragment openAccount() {
        return open(() -> activity.getBaseRouter().showAccount(null), AccountFragment.class);
    }

    /** Plan and time left from the status; the purchase list loads (the store stand-in offers nothing unpaid). */
    @Test
    public void showsPlanTimeLeftAndPurchases() {
        AccountFragment fragment = openAccount();
        waitUntil(() -> fragment.dataBinding.purchasesPB.getVisibility() == View.GONE);
        assertFalse(fragment.dataBinding.timeLeft.getText().toString().isEmpty());
        assertEquals(LOGIN, fragment.dataBinding.signUpSignInText.getText().toString());
        assertEquals(View.VISIBLE, fragment.dataBinding.logoutTV.getVisibility());
    }

    @Test
    public void restoreWithNoPurchaseSaysSo() {
        AccountFragment fragment = openAccount();
        fragment.dataBinding.restorePurchaseText.performClick();
        // The purchase list's own error toast (no Play Store here) may come first or after.
        waitUntil(() -> ShadowToast.showedToast(activity.getString(R.string.RESTORE_ALERT_MESSAGE)));
    }

    /** The sales-banner row opens the banner the server offers. */
    @Test
    public void salesBannerEntryOpensTheBanner() {
        AccountFragment fragment = openAccount();
        waitUntil(() -> fragment.preferencesManager.getSalesBannerInfo() != null);
        idleFor(600);
        fragment.dataBinding.salesBannerLL.performClick();
        assertTrue(waitForFragment(SalesBannerFragment.class).isResumed());
    }
}
