/*
 * Runs the home tab for the signed-in user with a VPN start through the SDK. prepareUser points
 * the app's native library directory at the test's openvpn resource and makes VpnService.prepare
 * report no consent needed. For methods named "expired…" it also moves the server clock past the
 * trial. connect taps the switch and answers the statistics dialog, and tests then wait on the
 * toggle's ConnectionState and on the SDK's VPN status code. The notification,
 * missing-VPN-component, expired and trial tests cover paths where the switch must end up off.
 */
package com.dordezo.dnsfirewall.ui.screens.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.dnsfirewall.R;
import com.dordezo.dnsfirewall.ui.customview.firewalltoggle.FirewallToggle.ConnectionState;
import com.dordezo.dnsfirewall.ui.base.VpnRequestDialogActivity;
import com.dordezo.dnsfirewall.ui.screens.ScreenTestBase;
import com.dordezo.dnsfirewall.ui.screens.buynow.BuyNowFragment;
import com.dordezo.dnsfirewall.ui.screens.main.MainScreenFragment;
import com.dordezo.dnsfirewall.ui.screens.main.account.AccountFragment;
import com.dordezo.dnsfirewall.ui.screens.main.settings.SettingsFragment;
import com.dordezo.dnsfirewall.ui.screens.onboarding.welcome.OnboardingWelcomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;

import app.res.StringResources;
import app.session.PreferencesManager;
import vpn.VpnBroadcastActions;

/** The home screen, its statistics and the main screen's tabs: the home tab of the signed-in user, the stand-in OpenVPN behind it. */
public class HomeScreenTest extends ScreenTestBase {

    @Rule
    public TestName name = new TestName();

    @Override
    protected void prepareUser() {
        // past the stand-in's three-day trial, never paid
        if (name.getMethodName().startsWith("expired")) server.advanceClock(4 * 86_400);
        // Where the installed app has its native executables: here the stand-in OpenVPN executable;
        // the user granted the VPN permission before.
        try {
            // Resolved from the test classpath; setExecutable lets the file be run from there.
            File standIn = new File(getClass().getClassLoader().getResource("openvpn/libovpnexec.so").toURI());
            standIn.setExecutable(true);
            // The resource's directory, so the app looks for libovpnexec.so next to it.
            ApplicationProvider.getApplicationContext().getApplicationInfo().nativeLibraryDir = standIn.getParent();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // prepare() returning null lets the start go on without a consent activity;
        // noVpnComponentDialogLeavesTheSwitchOff overrides this.
        ShadowVpnService.setPrepareResult(null);
    }

    /** Any resumed fragment of a type, in the activity or in a screen's children. */
    private static <F extends Fragment> F find(FragmentManager fm, Class<F> type) {
        // Same depth-first search as the base class's current: parent before children, resumed
        // fragments only.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
            F child = find(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    private <F extends Fragment> F shown(Class<F> type) {
        waitUntil(() -> find(activity.getSupportFragmentManager(), type) != null);
        return find(activity.getSupportFragmentManager(), type);
    }

    private int vpnStatus() {
        try {
            // Checked exceptions become an AssertionError so the call can sit inside waitUntil's
            // lambda.
            return KSFacade.getInstance().getVpnuConfigurator().getVpnStatus().getStatusCode();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the switch and answers the turn-on-statistics question. */
    private HomeFragment connect(int answer) {
        HomeFragment home = shown(HomeFragment.class);
        home.dataBinding.firewallToggle.performClick();
        // The statistics question is an AlertDialog; answer is BUTTON_POSITIVE to agree or
        // BUTTON_NEGATIVE to decline.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
        return home;
    }

    @Test
    public void switchConnectsThenDisconnects() {
        HomeFragment home = connect(DialogInterface.BUTTON_NEGATIVE);
        waitUntil(() -> home.dataBinding.firewallToggle.getState() == ConnectionState.CONNECTED);
        // The SDK's status code must be 7 once the toggle reads CONNECTED; after a disconnect
        // these tests wait for 1.
        assertEquals(7, vpnStatus());
        assertEquals(activity.getString(R.string.FIREWALL_SWITCH_STATUS_CONNECTED), home.dataBinding.firewallSwitchStatusTV.getText().toString());

        // Advances the looper 600 ms before the second tap, as open does before a navigation.
        idleFor(600);
        home.dataBinding.firewallToggle.performClick();
        waitUntil(() -> home.dataBinding.firewallToggle.getState() == ConnectionState.DISCONNECTED && vpnStatus() == 1);
    }

    /** Agreeing to statistics turns them on at the server; once connected the home shows its counts. */
    @Test
    public void statisticsShowTheServersCounts() {
        HomeFragment home = connect(DialogInterface.BUTTON_POSITIVE);
        // The server's per-user state records the answer; blocked counts are recorded only after
        // it is on.
        waitUntil(() -> Boolean.TRUE.equals(server.userState(LOGIN).get("statistics")));
        server.recordBlocked(LOGIN, 7);
        // The 7 blocked requests just recorded show both as today's count and in the last month.
        waitUntil(() -> "7".equals(home.dataBinding.todayStatisticTV.getText().toString()));
        assertEquals("7", home.dataBinding.lastMonthStatisticTV.getText().toString());
        assertEquals(View.VISIBLE, home.dataBinding.todayStatisticTV.getVisibility());
        assertEquals(ConnectionState.CONNECTED, home.dataBinding.firewallToggle.getState());
        idleFor(600);
        home.dataBinding.firewallToggle.performClick();
        // Disconnects and waits for status 1 before the test returns.
        waitUntil(() -> vpnStatus() == 1);
    }

    /** "Disconnect" in the VPN's notification stops the tunnel; the status broadcast turns the switch off. */
    @Test
    public void notificationDisconnectTurnsTheSwitchOff() throws Exception {
        HomeFragment home = connect(DialogInterface.BUTTON_NEGATIVE);
        waitUntil(() -> home.dataBinding.firewallToggle.getState() == ConnectionState.CONNECTED);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Action disconnect = null;
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            // A notification without actions has null actions, treated here as empty.
            for (Notification.Action a : n.actions == null ? new Notification.Action[0] : n.actions) {
                // Titles are CharSequence, hence contentEquals against the string; the last match
                // across all notifications is kept.
                if (activity.getString(StringResources.S_DISCONNECT).contentEquals(a.title)) disconnect = a;
            }
        }
        // Fires the action's PendingIntent as the notification button would.
        disconnect.actionIntent.send();
        waitUntil(() -> home.dataBinding.firewallToggle.getState() == ConnectionState.DISCONNECTED && vpnStatus() == 1);
        // a user's disconnect is no tunnel error
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .noneMatch(sent -> VpnBroadcastActions.protocolKey.equals(sent.getAction())));
    }

    /** With no VPN component on the device, closing the SDK's dialog ends the start: the switch stays off. */
    @Test
    public void noVpnComponentDialogLeavesTheSwitchOff() {
        // A non-null prepare result means a consent activity has to run first.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.SETUP_VPN"));
        // With checkActivities on, starting an activity no component resolves throws
        // ActivityNotFoundException instead of being recorded.
        shadowOf(activity.getApplication()).checkActivities(true);
        HomeFragment home = connect(DialogInterface.BUTTON_NEGATIVE);
        waitUntil(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        // The recorded intent is handed to VpnRequestDialogActivity, built and resumed with it;
        // the dialog it shows is then dismissed.
        Robolectric.buildActivity(VpnRequestDialogActivity.class, shadowOf(activity.getApplication()).getNextStartedActivity()).setup();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        waitUntil(() -> home.dataBinding.firewallToggle.getState() == ConnectionState.DISCONNECTED);
        // Status is not 7, so no tunnel came up.
        assertNotEquals(7, vpnStatus());
    }

    @Test
    public void tabsSwitch() {
        MainScreenFragment main = shown(MainScreenFragment.class);
        shown(HomeFragment.class);
        main.dataBinding.ivAccount.performClick();
        shown(AccountFragment.class);
        idleFor(600);
        main.dataBinding.ivSettings.performClick();
        shown(SettingsFragment.class);
        idleFor(600);
        main.dataBinding.ivHome.performClick();
        shown(HomeFragment.class);
        // find counts only resumed fragments, so a SettingsFragment kept but not resumed also
        // gives null.
        assertNull(find(main.getChildFragmentManager(), SettingsFragment.class));
    }

    /** An expired account's tap on the switch opens the buy-now screen; the VPN stays off. */
    @Test
    public void expiredAccountGoesToBuyNow() {
        HomeFragment home = shown(HomeFragment.class);
        home.dataBinding.firewallToggle.performClick();
        shown(BuyNowFragment.class);
        // Checked right after buy-now shows: the toggle never left DISCONNECTED.
        assertEquals(ConnectionState.DISCONNECTED, home.dataBinding.firewallToggle.getState());
        assertNotEquals(7, vpnStatus());
    }

    /** The third connection in the trial period opens the welcome (purchase) page instead of connecting. */
    @Test
    public void thirdTrialConnectionShowsWelcome() {
        PreferencesManager prefs = new PreferencesManager();
        // Two trial connections already counted, so the tap makes the third.
        prefs.saveIntPreference("PREF_GUEST_CONNECTION_COUNT", 2);
        // Marks the statistics proposal as already made; no dialog is answered before the welcome
        // page is expected.
        prefs.saveBooleanPreference("PREF_PROPOSAL_TO_TURN_ON_STATISTICS", true);
        HomeFragment home = shown(HomeFragment.class);
        home.dataBinding.firewallToggle.performClick();
        shown(OnboardingWelcomeFragment.class);
        // The default -1 tells a missing key apart from the reset to 0.
        assertEquals(0, prefs.getIntPreference("PREF_GUEST_CONNECTION_COUNT", -1));
        assertNotEquals(7, vpnStatus());
    }
}
