/*
 * Runs the one-time SDK setup from the Application, in an order each step depends on. The string
 * provider and the static request identity are set before the facade is prepared. The configurator
 * is then given the transport of the facade just prepared. Its prepare() is pushed to an io thread
 * because it waits for the VPN service. The class cannot be instantiated and keeps no state of its
 * own; everything init sets lives in the SDK singletons.
 */
package app.di;

import android.app.Application;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSStringProvider;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSStringProviderManager;
import com.dordezo.dnsfirewall.R;

import app.rx.RxSchedulers;
import io.reactivex.rxjava3.core.Completable;
import vpn.control.VpnConfiguratorImpl;

/**
 * Prepares the account SDK at start: the app's project strings, the identity every request is
 * sent and signed with (application id, version, signing key, from the app's resources), then the
 * facade with its transport, authorizer and managers, and the VPN configurator on that transport,
 * listening to the VPN service's status.
 */
public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init(Application app, KSStringProvider stringProvider) {
        // A null provider skips the call, leaving whatever provider the manager already holds.
        if (stringProvider != null) {
            KSStringProviderManager.getInstance().setStringProvider(stringProvider);
        }
        // Read once and used both for the request identity and for the facade, so the two versions
        // always match.
        String version = app.getString(R.string.ks_application_version);
        KSDefaultRequest.setApplicationID(app.getString(R.string.ks_application_id));
        KSDefaultRequest.setApplicationVersion(version);
        KSDefaultRequest.setApplicationSecret(app.getString(R.string.ks_application_secret));
        KSFacade.getInstance().prepare(app, app.getString(R.string.ks_support_url),
                app.getString(R.string.ks_support_url_info), version);
        VpnConfiguratorImpl configurator = VpnConfiguratorImpl.getInstance();
        // Must follow prepare(), because the transport is taken from the facade it set up.
        configurator.init(app, KSFacade.getInstance().getRequestTransport());
        // prepare() waits for the VPN service, then hands its status broadcasts to the listeners
        Completable.fromAction(configurator::prepare).subscribeOn(RxSchedulers.io())
                .subscribe(() -> { }, Throwable::printStackTrace);
    }
}
