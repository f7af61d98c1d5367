/*
 * Signs in to a local StubServer, fetches the server list, and uses its first entry as the target
 * for ConfigProvider. Two tests fetch real replies through the authorized transport and check the
 * result: OpenVPN config text for the OVPN protocol, and a WireGuardConfig together with its UAPI
 * text for WireGuard. A third test feeds malformed reply bodies straight to parseConfig and
 * expects KSException code 1000 for each. Network calls run through offMain, which keeps the main
 * looper moving while the calling thread blocks.
 */
package vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSDefaultStringProvider;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUProtoConfig;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.wireguard.WireGuardConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.di.SdkInitializer;
import servers.ServerListManager;
import stubs.server.StubServer;
import vpn.config.ConfigProvider;

/**
 * Configs: "configinfo" and "wireguard_client_config" replies from the stand-in server turned
 * into an OpenVPN config text and a WireGuardConfig; replies that don't parse become error 1000.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigProviderTest {

    private StubServer server;
    private ConfigProvider provider;
    private VPNUServer germany;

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
        server.addUser("ann@example.com", "Secret-123");
        // Login has to finish before the list request; the first server in that list is then the
        // target for every config request.
        offMain(() -> facade.getAuthorizer().authorizeWithLogin("ann@example.com", "Secret-123"));
        germany = offMain(() -> new ServerListManager(facade.getRequestTransport()).getServers()).get(0);
        // Uses the same transport as the login, so config requests carry that session.
        provider = new ConfigProvider(facade.getRequestTransport());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void openVpnReplyBecomesConfigText() throws Exception {
        String text = offMain(() -> provider.fetchConfig(germany,
                new VPNUProtoConfig(VPNUProtoConfig.ProtocolType.OVPN, VPNUProtoConfig.Transport.UDP)))
                .getOpenVpnConfiguration().getConfigText();
        // (?s) lets "." match newlines, so the pattern can find a "remote <host> 1194" line
        // followed by a "proto udp" line anywhere in the text.
        assertTrue(text, text.matches("(?s).*remote \\S+ 1194\\s+proto udp.*"));
        // The certificate must be embedded inline in a <ca> block, not referenced by file.
        assertTrue(text.contains("<ca>\n-----BEGIN CERTIFICATE-----"));
        assertTrue(text.contains("cipher AES-256-GCM"));
    }

    @Test
    public void wireGuardReplyBecomesWireGuardConfig() throws Exception {
        WireGuardConfig config = offMain(() -> provider.fetchConfig(germany,
                new VPNUProtoConfig(VPNUProtoConfig.ProtocolType.WIREGUARD, VPNUProtoConfig.Transport.UDP)))
                .getWireguardConfiguration();
        // The config takes its region name from the server it was requested for, and its DNS
        // server from the reply.
        assertEquals(germany.getName(), config.getRegionName());
        assertEquals("10.64.0.1", config.getInterfaceConfig().getDnsServer().getHostAddress());
        String uapi = config.toUapiConfig();
        assertTrue(uapi, uapi.matches("(?s)private_key=[0-9a-f]{64}\nreplace_peers=true\npublic_key=[0-9a-f]{64}\n.*endpoint=\\S+:51820\n.*allowed_ip=0\\.0\\.0\\.0/0\n"));
    }

    @Test
    public void repliesThatDoNotParseGiveError1000() {
        VPNUProtoConfig ovpn = new VPNUProtoConfig(VPNUProtoConfig.ProtocolType.OVPN, VPNUProtoConfig.Transport.UDP);
        VPNUProtoConfig wireGuard = new VPNUProtoConfig(VPNUProtoConfig.ProtocolType.WIREGUARD, VPNUProtoConfig.Transport.UDP);
        // Each pair is a protocol tag and a reply body: an OVPN config holding only a hostname, a
        // WireGuard config whose private_key isn't base64, and text that isn't JSON at all.
        for (String[] reply : new String[][]{
                {"ovpn", "{\"config\":{\"hostname\":\"de.example\"}}"},
                {"wg", "{\"wireguard_config\":{\"hostname\":\"1.2.3.4\",\"port\":\"51820\",\"private_key\":\"not base64\"}}"},
                {"wg", "not json"}}) {
            try {
                // parseConfig runs on the test thread with no request made, so offMain isn't
                // needed here.
                provider.parseConfig(germany, reply[1], reply[0].equals("wg") ? wireGuard : ovpn);
                // An AssertionError isn't a KSException, so a reply that parses escapes the catch
                // and fails the test.
                throw new AssertionError("parsed: " + reply[1]);
            } catch (KSException e) {
                // Every one of the three bodies must report error code 1000 through the
                // exception's response.
                assertEquals(1000, e.getResponse().getResponseCode());
            }
        }
    }

    /** The transport blocks until the reply is delivered on the main looper, so calls run on another thread. */
    private static <T> T offMain(Callable<T> call) throws Exception {
        Future<T> f = Executors.newSingleThreadExecutor().submit(call);
        long deadline = System.currentTimeMillis() + 20_000;
        while (!f.isDone() && System.currentTimeMillis() < deadline) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return f.get(1, TimeUnit.SECONDS);
    }
}
