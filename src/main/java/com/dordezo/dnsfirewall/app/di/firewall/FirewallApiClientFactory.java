/*
 * Makes a FirewallApiClient from a KSFacade, NetworkUtils and PreferencesManager supplied by three
 * providers. The providers are only stored at construction. get() fetches each one once and passes
 * the results to newFirewallApiClient, which calls the constructor, so every get() yields a new
 * client unless the binding around this factory caches it.
 */
package firewall;

import app.firewall.api.FirewallApiClient;
import app.session.PreferencesManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.dnsfirewall.utils.NetworkUtils;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory of the FirewallApiClient singleton. */
public final class FirewallApiClientFactory implements Factory<FirewallApiClient> {
    public final Provider<KSFacade> facadeProvider;

    public final Provider<NetworkUtils> networkUtilsProvider;

    public final Provider<PreferencesManager> preferencesManagerProvider;

    public FirewallApiClientFactory(Provider<KSFacade> facadeProvider, Provider<NetworkUtils> networkUtilsProvider, Provider<PreferencesManager> preferencesManagerProvider) {
        this.facadeProvider = facadeProvider;
        this.networkUtilsProvider = networkUtilsProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
    }

    @Override
    public FirewallApiClient get() {
        return newFirewallApiClient(facadeProvider.get(), networkUtilsProvider.get(), preferencesManagerProvider.get());
    }

    public static FirewallApiClientFactory create(Provider<KSFacade> facadeProvider, Provider<NetworkUtils> networkUtilsProvider, Provider<PreferencesManager> preferencesManagerProvider) {
        return new FirewallApiClientFactory(facadeProvider, networkUtilsProvider, preferencesManagerProvider);
    }

    /**
     * Builds the client directly from ready values and bypasses the providers, so the argument
     * order must match the FirewallApiClient constructor.
     */
    public static FirewallApiClient newFirewallApiClient(KSFacade facade, NetworkUtils networkUtils, PreferencesManager preferencesManager) {
        return new FirewallApiClient(facade, networkUtils, preferencesManager);
    }
}
