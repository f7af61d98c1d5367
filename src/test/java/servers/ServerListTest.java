/*
 * Signs in to a local StubServer and asks a ServerListManager, built on the authorized transport,
 * for the server list. One test checks how the four entries in the reply become VPNUServer items,
 * and the recommended and streaming lists derived from them. Another fetches once, stops the
 * server, and expects the list again from cache; with the cache cleared as well, the failure must
 * surface as a KSException. Every blocking call goes through offMain, because replies arrive on
 * the main looper.
 */
package servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSDefaultStringProvider;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.di.SdkInitializer;
import stubs.server.StubServer;

/**
 * The server list ("vpn_regions") from the stand-in server, parsed into VPNUServer items, and
 * the cached reply it falls back to when the request fails.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerListTest {

    private StubServer server;
    private ServerListManager manager;

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        server = StubServer.start(0, app.getString(com.dordezo.dnsfirewall.R.string.ks_application_secret));
        String url = "http://127.0.0.1:" + server.port() + "/api/v1";
        JSONObject urls = new JSONObject();
        for (String key : new String[]{"apiVp", "authSx", "apiSx", "apiLite", "apiFirewall"}) urls.put(key, url);
        app.getSharedPreferences("sdkinfo", Context.MODE_PRIVATE).edit().putString("URL_ROTATOR_RESULTS", urls.toString()).commit();
        SdkInitializer.init(app, new KSDefaultStringProvider());
        KSFacade facade = KSFacade.getInstance();
        facade.getRequestTransport().clearAuthData();
        // The user has to exist on the server and be logged in before the list request, which is
        // sent with that session.
        server.addUser("ann@example.com", "Secret-123");
        offMain(() -> facade.getAuthorizer().authorizeWithLogin("ann@example.com", "Secret-123"));
        manager = new ServerListManager(facade.getRequestTransport());
        // Starts each test without a cached reply, so a list parsed in an earlier test can't
        // satisfy the fallback check.
        manager.clearCache();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void serverListParsesIntoServers() throws Exception {
        List<VPNUServer> servers = offMain(manager::getServers);
        // Four entries arrive. Index 0 is the paid German server at latitude 50.11, compared
        // within 0.001; index 3 is the free "fi-free" region.
        assertEquals(4, servers.size());
        VPNUServer first = servers.get(0);
        assertEquals("Germany", first.getName());
        assertEquals("de", first.getRegion());
        assertFalse(first.isFree());
        assertFalse(first.isP2pRestricted());
        assertEquals(50.11, first.getCoordinates().getLatitude(), 0.001);
        VPNUServer free = servers.get(3);
        assertEquals("fi-free", free.getRegion());
        assertTrue(free.isFree());
        // This reply yields exactly one recommended region and no streaming servers.
        assertEquals(1, manager.getRecommendedRegionsList().size());
        assertTrue(manager.getStreamingServers().isEmpty());
    }

    /** A failed request falls back to the last reply that parsed. */
    @Test
    public void failedRequestFallsBackToTheCachedList() throws Exception {
        offMain(manager::getServers);
        // Stopping the server after one good fetch makes the next request fail, so any list
        // returned must come from the cache.
        server.stop();
        List<VPNUServer> cached = offMain(manager::getServers);
        assertEquals(4, cached.size());
        manager.clearCache();
        try {
            offMain(manager::getServers);
            // This AssertionError isn't an ExecutionException, so it escapes the catch and fails
            // the test.
            throw new AssertionError("expected a failure with no cache");
        } catch (java.util.concurrent.ExecutionException e) {
            // The KSException thrown inside the callable reaches the test wrapped in the Future's
            // ExecutionException.
            assertTrue(e.getCause() instanceof KSException);
        }
    }

    /** The transport blocks until the reply is delivered on the main looper, so calls run on another thread. */
    private static <T> T offMain(Callable<T> call) throws Exception {
        // Waits up to 20 seconds while draining the main looper every 5 ms; the final get with a 1
        // second timeout throws TimeoutException if the call still hasn't finished.
        Future<T> f = Executors.newSingleThreadExecutor().submit(call);
        long deadline = System.currentTimeMillis() + 20_000;
        while (!f.isDone() && System.currentTimeMillis() < deadline) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return f.get(1, TimeUnit.SECONDS);
    }
}
