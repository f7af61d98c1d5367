/*
 * Signs in to a local StubServer, points the app's native library folder at a test OpenVPN
 * executable, and marks the VPN permission as already granted. setUpGermany initializes the
 * VpnConfiguratorImpl singleton, records every status code it reports, and sets up OpenVPN over
 * UDP on the first listed server. Blocking starts and stops run through offMain, which also plays
 * the system's part: it creates VPNUService when a start is requested and hands its binder to the
 * bind. Tests then wait on the recorded status history with waitFor and last().
 */
package vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSDefaultStringProvider;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUProtoConfig;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service.VPNUService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.di.SdkInitializer;
import com.dordezo.dnsfirewall.ui.base.VpnRequestDialogActivity;
import servers.ServerListManager;
import stubs.server.StubServer;
import vpn.control.VpnConfiguratorImpl;

/**
 * The VPN configurator fetches an OpenVPN config from the stand-in server, hands it to
 * VPNUService, and the service brings the tunnel (the stand-in OpenVPN executable) up and down;
 * the statuses reach a VpnStatusChangedListener through the service's broadcasts and
 * VPNUStateController.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnServiceTest {

    private StubServer server;
    private Application app;
    private ServiceController<VPNUService> service;
    /**
     * Copy-on-write because the listener may add codes on other threads while the test thread
     * reads the list.
     */
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        server = StubServer.start(0, app.getString(com.dordezo.dnsfirewall.R.string.ks_application_secret));
        String url = "http://127.0.0.1:" + server.port() + "/api/v1";
        JSONObject urls = new JSONObject();
        for (String key : new String[]{"apiVp", "authSx", "apiSx", "apiLite", "apiFirewall"}) urls.put(key, url);
        app.getSharedPreferences("sdkinfo", Context.MODE_PRIVATE).edit().putString("URL_ROTATOR_RESULTS", urls.toString()).commit();
        SdkInitializer.init(app, new KSDefaultStringProvider());
        KSFacade.getInstance().getRequestTransport().clearAuthData();
        server.addUser("ann@example.com", "Secret-123");
        offMain(() -> KSFacade.getInstance().getAuthorizer().authorizeWithLogin("ann@example.com", "Secret-123"));

        // Where the installed app has its native executables: here the stand-in OpenVPN executable.
        File standIn = new File(getClass().getClassLoader().getResource("openvpn/libovpnexec.so").toURI());
        standIn.setExecutable(true);
        app.getApplicationInfo().nativeLibraryDir = standIn.getParent();
        // The user granted the VPN permission before.
        ShadowVpnService.setPrepareResult(null);
    }

    @After
    public void tearDown() {
        // The service exists only if a test's call requested it, so it is null when no start
        // happened.
        if (service != null) service.destroy();
        server.stop();
    }

    @Test
    public void serviceConnectsAndDisconnectsWithAConfigFromTheServer() throws Exception {
        VpnConfiguratorImpl configurator = setUpGermany();
        offMain(() -> {
            configurator.startVpn();
            return null;
        });
        waitFor(() -> statuses.contains(7));
        assertEquals(7, service.get().getVpnStatus().getStatusCode());
        assertEquals("10.8.0.2", service.get().getConnectionInfo());

        offMain(() -> {
            configurator.stopVpn();
            return null;
        });
        // After stopVpn the latest code must be 1, and the configurator must report 1 as well.
        waitFor(() -> last() == 1);
        assertEquals(1, configurator.getVpnStatus().getStatusCode());
    }

    /** Losing the network puts the connection on hold (11); when it comes back the VPN reconnects. */
    @Test
    public void reconnectsWhenTheNetworkComesBack() throws Exception {
        VpnConfiguratorImpl configurator = setUpGermany();
        offMain(() -> {
            configurator.startVpn();
            return null;
        });
        // Here the latest code must be 7, not just any earlier one, before the network is taken
        // away.
        waitFor(() -> last() == 7);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Network loss is simulated in two parts: no active NetworkInfo, and onLost sent to every
        // callback registered with the shadow ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        // idleFor also advances the looper clock by 2 seconds, so tasks posted with a delay up to
        // that long run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> last() == 11);

        // Clearing the history keeps the first connection's 7 from satisfying the wait for the
        // reconnect.
        statuses.clear();
        // Restores the NetworkInfo saved before the loss, then reports the network as available to
        // every callback.
        shadowOf(cm).setActiveNetworkInfo(network);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> !statuses.isEmpty() && last() == 7);
        assertEquals(7, service.get().getVpnStatus().getStatusCode());
        // Stops the tunnel this test started before tearDown destroys the service.
        offMain(() -> {
            configurator.stopVpn();
            return null;
        });
    }

    /** Refusing the permission dialog ends the start with 4002 and no tunnel. */
    @Test
    public void refusedPermissionStopsTheStart() throws Exception {
        VpnConfiguratorImpl configurator = setUpGermany();
        // A non-null prepare result makes the start ask for consent, and startVpn then blocks
        // until the dialog answers.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.SETUP_VPN"));
        // Submitted directly instead of through offMain, because offMain would block until
        // startVpn returned, and startVpn waits for a dialog that only this test can answer.
        Future<Object> start = Executors.newSingleThreadExecutor().submit(() -> {
            configurator.startVpn();
            return null;
        });
        Intent dialog = null;
        // Drains the looper for at most 2000 rounds of 5 ms until an activity has been started.
        for (int i = 0; i < 2000 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = shadowOf(app).getNextStartedActivity();
            Thread.sleep(5);
        }
        // Resolving the started Intent shows which activity it targets; it must be
        // VpnRequestDialogActivity.
        assertEquals(VpnRequestDialogActivity.class.getName(), app.getPackageManager().resolveActivity(dialog, 0).activityInfo.name);
        VpnRequestDialogActivity activity = Robolectric.buildActivity(VpnRequestDialogActivity.class, dialog).setup().get();
        // setup() runs the activity, which must launch the system dialog for a result; answering
        // it with RESULT_CANCELED stands for the user's refusal.
        Intent systemDialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(systemDialog, Activity.RESULT_CANCELED, null);
        try {
            offMain(start::get);
            throw new AssertionError("expected a refusal");
        } catch (ExecutionException e) {
            // offMain's get wraps start.get's ExecutionException, which in turn wraps the
            // KSException, hence the two getCause calls.
            KSException refused = (KSException) e.getCause().getCause();
            assertEquals(4002, refused.getResponse().getResponseCode());
        }
        // The refused start must leave the service at status 1, the same code seen after stopVpn.
        assertEquals(1, service.get().getVpnStatus().getStatusCode());
    }

    /** Signs in, sets up the first server of the list with OpenVPN and listens for statuses. */
    private VpnConfiguratorImpl setUpGermany() throws Exception {
        VpnConfiguratorImpl configurator = VpnConfiguratorImpl.getInstance();
        configurator.init(app, KSFacade.getInstance().getRequestTransport());
        // Records only the integer codes, in arrival order, into the shared history.
        configurator.addOnStatusChangedListener(status -> statuses.add(status.getStatusCode()));

        VPNUServer germany = offMain(() -> new ServerListManager(KSFacade.getInstance().getRequestTransport()).getServers()).get(0);
        offMain(() -> {
            configurator.setup(germany, new VPNUProtoConfig(VPNUProtoConfig.ProtocolType.OVPN, VPNUProtoConfig.Transport.UDP));
            return null;
        });
        // setup must have written android.conf into the app's files folder.
        assertTrue(new File(app.getFilesDir(), "android.conf").exists());
        return configurator;
    }

    /**
     * Gives 0 while nothing has been recorded, so a comparison with 1, 7 or 11 fails until a
     * status arrives.
     */
    private int last() {
        return statuses.isEmpty() ? 0 : statuses.get(statuses.size() - 1);
    }

    /**
     * Runs a blocking call on another thread while the main looper delivers broadcasts; when the
     * call starts VPNUService (VpnServiceConnection waits for it), the service is created here as
     * the system would, and its binder handed to the bind.
     */
    private <T> T offMain(Callable<T> call) throws Exception {
        Future<T> f = Executors.newSingleThreadExecutor().submit(call);
        long deadline = System.currentTimeMillis() + 20_000;
        while (!f.isDone() && System.currentTimeMillis() < deadline) {
            Intent started = shadowOf(app).getNextStartedService();
            // Only the first start request builds the service, so later starts within the test
            // reuse it and no second instance is created.
            if (started != null && service == null) {
                service = Robolectric.buildService(VPNUService.class, started).create();
                // Registers the service's own binder for binds to VPNUService, so a bind made on
                // the calling thread receives it.
                shadowOf(app).setComponentNameAndServiceForBindService(
                        new ComponentName(app, VPNUService.class), service.get().onBind(new Intent(app, VPNUService.class)));
                // Delivers onStartCommand with flags 0 and start id 1, as the system would after a
                // start request.
                service.startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // If the call hasn't finished by the 20-second deadline, this get fails with
        // TimeoutException after one more second.
        return f.get(1, TimeUnit.SECONDS);
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        // Polls for up to 10 seconds, then checks the condition once more, so the failure message
        // lists every status seen so far.
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("statuses so far: " + statuses, condition.call());
    }
}
