/*
 * Runs before each Robolectric test's app is set up: it clears the stored instances of the four
 * VPN singletons, so the next access makes new ones, and restarts RxJava's shared schedulers.
 */
package vpn;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.vpn.VpnManager;
import vpn.config.NetworkVpnManager;
import vpn.config.VpnServiceConnection;
import vpn.control.VpnConfiguratorImpl;

/**
 * The VPN layer's singletons go with the process they lived in: each test's app starts with new ones. (The app's
 * start waits for the VPN service on a background thread, which a test without that service leaves waiting.) So do
 * its background threads: an earlier test's pending request must not reach the next test's back end.
 */
public class VpnSingletonsReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        VpnServiceConnection.instance = null;
        VpnConfiguratorImpl.instance = null;
        NetworkVpnManager.instance = null;
        VpnManager.instance = null;
        // Shutting down stops the shared scheduler threads and drops work still queued from the
        // earlier test; start brings them back so the new test can schedule work again.
        Schedulers.shutdown();
        Schedulers.start();
    }
}
