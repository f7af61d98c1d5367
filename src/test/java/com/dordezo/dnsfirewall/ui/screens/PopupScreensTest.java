/*
 * Opens four secondary screens through the activity's base router and checks their effects on the
 * activity and on the local server. It uses ScreenTestBase's activity, api, server and LOGIN,
 * along with its open, call, waitUntil and idleFor helpers. Each check reads one of three things:
 * an intent the activity started, a view's state, or per-user values the server keeps, such as
 * banner views and clicks or purchase attempts.
 */
package com.dordezo.dnsfirewall.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.dnsfirewall.R;
import com.dordezo.dnsfirewall.ui.screens.help.HelpFragment;
import com.dordezo.dnsfirewall.ui.screens.salesbanner.SalesBannerFragment;
import com.dordezo.dnsfirewall.ui.screens.upgradetomd.UpgradeToMdFragment;
import com.dordezo.dnsfirewall.ui.screens.werecommend.WeRecommendFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import api.model.NotificationEvent;
import zendesk.support.requestlist.RequestListActivity;

/** Feedback, the sales banner, upgrade to the bundle and we-recommend, signed in against the stand-in server. */
public class PopupScreensTest extends ScreenTestBase {

    @Test
    public void helpFeedbackOpensTheSupportRequestList() {
        HelpFragment help = open(() -> activity.getBaseRouter().showHelp(), HelpFragment.class);
        // The click acts synchronously, so the started intent is read right after it without
        // idling.
        help.requireView().findViewById(R.id.textViewFeedback).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestListActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The page loaded is the server's banner URL; the finished page is reported as a view, a tapped link as a click. */
    @Test
    public void salesBannerLoadsTheServerUrlAndReportsViewAndClick() throws Exception {
        // The banner comes from the server through the API, so the URL the page loads is the
        // server's and not one set in the test.
        NotificationEvent banner = call(api.getSalesBannerAsync()).getValue();
        assertNotNull(banner);
        SalesBannerFragment fragment = open(() -> activity.getBaseRouter().showSalesBanner(banner, false), SalesBannerFragment.class);
        WebView web = fragment.requireView().findViewById(R.id.webView);
        assertEquals("http://127.0.0.1/sales/1", shadowOf(web).getLastLoadedUrl());

        // Robolectric's WebView loads nothing: the client is told what a device's WebView would report.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Finishing the page should report one view; Map.of(1, 1) is the state expected after
        // exactly one view and one click of this banner.
        client.onPageFinished(web, banner.getUrl());
        // A result of true means the fragment took the link itself instead of letting the WebView
        // follow it, and that handling is what reports the click.
        assertTrue(client.shouldOverrideUrlLoading(web, "dnsfirewall://app/purchases"));
        waitUntil(() -> Map.of(1, 1).equals(server.userState(LOGIN).get("banner_views"))
                && Map.of(1, 1).equals(server.userState(LOGIN).get("banner_clicks")));
    }

    /** The products are asked of the store (not there: it says so); the bundle card is selected and its purchase ends unpaid. */
    @Test
    public void upgradeSelectsThePurchaseAndBuyingEndsUnpaid() {
        // Read before the screen opens, so the end of the test can show that the subscription's
        // expiry has not moved.
        Object expires = server.userState(LOGIN).get("expires_at");
        UpgradeToMdFragment fragment = open(() -> activity.getBaseRouter().showUpgradeToMd(
                "com.dordezo.dnsfw.1year.android.v1", "com.dordezo.md.1year.android.v1", false), UpgradeToMdFragment.class);
        // Waiting for the store error toast makes sure the product request has finished before any
        // card is clicked.
        waitUntil(() -> activity.getString(R.string.GOOGLE_PLAY_SERVICE_ERROR).equals(ShadowToast.getTextOfLatestToast()));

        fragment.dataBinding.secondaryCard.performClick();
        // Lets the selection's UI updates run before the stroke colors are read.
        idleFor(1000);
        int selected = ContextCompat.getColor(activity, R.color.purchase_item_stroke_selected);
        assertEquals(selected, fragment.dataBinding.secondaryCard.getStrokeColor());
        assertEquals(ContextCompat.getColor(activity, R.color.purchase_item_stroke), fragment.dataBinding.purchaseMCV.getStrokeColor());
        // The screen stays open after the selection.
        assertTrue(fragment.isResumed());
        Map<String, Object> user = server.userState(LOGIN);
        // An empty list shows that no purchase attempt reached the server.
        assertTrue(((List<?>) user.get("purchase_attempts")).isEmpty());
        assertEquals(expires, user.get("expires_at"));
    }

    /** A recommended app not installed opens its store page; an installed one is launched. */
    @Test
    public void weRecommendOpensTheStoreOrLaunchesTheApp() {
        String installed = "com.dordezo.passwarden";
        PackageInfo info = new PackageInfo();
        info.packageName = installed;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = installed;
        // Registers the package together with a launcher activity for it, so the app sees it as
        // installed and can resolve an intent to launch it.
        shadowOf(activity.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = installed;
        launcher.activityInfo.name = installed + ".MainActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(installed), launcher);

        WeRecommendFragment fragment = open(() -> activity.getBaseRouter().showWeRecommend(), WeRecommendFragment.class);
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        // Gives the list time to lay out, because findViewHolderForAdapterPosition returns null
        // for rows that are not yet bound.
        idleFor(600);
        // Position 0 is an app that is not installed here, so its click opens a store page.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dordezo.keepsolidsmartdns", store.getDataString());

        // Idles again, so the list settles after the first click before the second row is clicked.
        idleFor(600);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        // Position 1 is the package installed above, so its click starts the launcher activity
        // registered for it.
        assertEquals(installed + ".MainActivity", launch.getComponent().getClassName());
    }
}
