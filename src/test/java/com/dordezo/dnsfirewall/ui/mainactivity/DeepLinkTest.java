/*
 * Feeds ACTION_VIEW intents to an already running, signed-in MainActivity and checks what each one
 * opens. The open helper matches in-app links either to a top-level SalesBannerFragment or to an
 * added child of MainScreenFragment. Links that lead to the web are checked through the
 * ACTION_VIEW intent the activity starts. setUp waits for the main screen first, so every test
 * begins from the same screen.
 */
package com.dordezo.dnsfirewall.ui.mainactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.dordezo.dnsfirewall.ui.screens.main.MainScreenFragment;
import com.dordezo.dnsfirewall.ui.screens.main.account.AccountFragment;
import com.dordezo.dnsfirewall.ui.screens.main.settings.SettingsFragment;
import com.dordezo.dnsfirewall.ui.screens.salesbanner.SalesBannerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/** dnsfirewall:// links handed to the running MainActivity open their screens; web links open outside. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private StubServer server;
    /**
     * Kept for the whole test because links are delivered to the same activity one after another.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        server = AppHost.startServer(app);
        AppHost.signIn(server, "links@example.com", "Secret-123");
        controller = Robolectric.buildActivity(MainActivity.class, AppHost.launcherIntent(app)).setup();
        assertTrue(AppHost.waitFor(() -> AppHost.screen(controller.get()) instanceof MainScreenFragment));
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    private boolean open(String link, Class<? extends Fragment> tab) throws InterruptedException {
        // newIntent delivers the link to the live activity as onNewIntent instead of creating a
        // new activity.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        return AppHost.waitFor(() -> {
            Fragment main = AppHost.screen(controller.get());
            // The sales banner replaces the main screen in the container, so it is checked at the
            // top level; the other targets are tabs inside MainScreenFragment.
            if (tab == SalesBannerFragment.class) return main instanceof SalesBannerFragment;
            if (!(main instanceof MainScreenFragment)) return false;
            for (Fragment child : main.getChildFragmentManager().getFragments()) {
                // Only children that are currently added count as the opened tab.
                if (tab.isInstance(child) && child.isAdded()) return true;
            }
            return false;
        });
    }

    @Test
    public void appLinksOpenTheirScreens() throws Exception {
        // Links are opened in sequence, so each one starts from the screen the previous link left
        // behind.
        assertTrue(open("dnsfirewall://app/settings", SettingsFragment.class));
        assertTrue(open("dnsfirewall://internal_open_account", AccountFragment.class));
        assertTrue(open("dnsfirewall://app/purchases?bundle_id=1", AccountFragment.class));
        // The url parameter is percent-encoded, so the whole banner address arrives as one query
        // value.
        assertTrue(open("dnsfirewall://internal_sales_banner?url=http%3A%2F%2F127.0.0.1%2Fbanner", SalesBannerFragment.class));
    }

    @Test
    public void webLinksOpenOutsideTheApp() throws Exception {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.product.example/page")));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes started intents in order, so each check sees the intent
        // started by the link just delivered.
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://www.product.example/page", started.getDataString());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("dnsfirewall://site/pricing/")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.product.example/dnsfirewall/pricing",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }
}
