/*
 * Opens the account tab for the signed-in user and checks what it shows from the server: time
 * left, purchases, restore, the sales banner and logging out into a guest session. Most tests open
 * the tab through the Router with open. The logout test uses the main screen's tab button instead
 * and keeps that same fragment, so its bindings are checked before and after the logout.
 */
package com.dordezo.dnsfirewall.ui.screens.main.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dordezo.dnsfirewall.R;
import com.dordezo.dnsfirewall.ui.screens.ScreenTestBase;
import com.dordezo.dnsfirewall.ui.screens.main.MainScreenFragment;
import com.dordezo.dnsfirewall.ui.screens.main.home.HomeFragment;
import com.dordezo.dnsfirewall.ui.screens.salesbanner.SalesBannerFragment;
import com.dordezo.sdk.emaui.activity.JalnoNixActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account tab against the signed-in user of the stand-in server. */
public class AccountScreenTest extends ScreenTestBase {

    private AccountFragment openAccount() {
        return open(() -> activity.getBaseRouter().showAccount(null), AccountFragment.class);
    }

    /** Plan and time left from the status; the purchase list loads (the store stand-in offers nothing unpaid). */
    @Test
    public void showsPlanTimeLeftAndPurchases() {
        AccountFragment fragment = openAccount();
        // The purchases progress bar is hidden once loading ends, so the texts below are read
        // after the status has been applied.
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

    /**
     * Log out asks first, then the app goes on with a guest session: the open tab turns to sign in/up at once, and the
     * guest's tap on the home switch follows the trial rules (counted, then the statistics question).
     */
    @Test
    public void logoutAsksThenSignsInAGuest() {
        waitForFragment(MainScreenFragment.class).dataBinding.ivAccount.performClick();
        AccountFragment fragment = waitForFragment(AccountFragment.class);
        fragment.dataBinding.logoutTV.performClick();
        // Robolectric keeps the last dialog shown; the logout tap must have shown one
        // synchronously.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The same fragment instance updates in place; the tab is never reopened.
        waitUntil(() -> activity.getString(R.string.SIGN_UP_SIGN_IN).equals(fragment.dataBinding.signUpSignInText.getText().toString()));
        assertEquals(View.GONE, fragment.dataBinding.logoutTV.getVisibility());
        fragment.dataBinding.authLayout.performClick();
        assertEquals(JalnoNixActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Past the Router's 500 ms window before the next tab switch.
        idleFor(600);
        waitForFragment(MainScreenFragment.class).dataBinding.ivHome.performClick();
        HomeFragment home = waitForFragment(HomeFragment.class);
        home.dataBinding.firewallToggle.performClick();
        // A dialog other than the logout one must be showing; by then the guest connection counter
        // has moved to 1.
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, fragment.preferencesManager.getIntPreference("PREF_GUEST_CONNECTION_COUNT", 0));
    }

    /** The sales-banner row opens the banner the server offers. */
    @Test
    public void salesBannerEntryOpensTheBanner() {
        AccountFragment fragment = openAccount();
        // The banner row is tapped only after the banner info has reached preferences.
        waitUntil(() -> fragment.preferencesManager.getSalesBannerInfo() != null);
        idleFor(600);
        fragment.dataBinding.salesBannerLL.performClick();
        assertTrue(waitForFragment(SalesBannerFragment.class).isResumed());
    }
}
