/*
 * Makes a SessionManager from four dependencies: a PreferencesManager, a KSFacade, a
 * FirewallApiClient and a BillingManager. The constructor and create only keep the providers.
 * get() reads each provider once, in the constructor's argument order, and then calls
 * newSessionManager, which runs the constructor. If the client and billing providers are the
 * factories in this package, each of them also asks for a PreferencesManager, so one get() can
 * reach that provider more than once.
 */
package session;

import app.billing.BillingManager;
import app.firewall.api.FirewallApiClient;
import app.session.PreferencesManager;
import app.session.SessionManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory of the SessionManager singleton. */
public final class SessionManagerFactory implements Factory<SessionManager> {
    public final Provider<PreferencesManager> preferencesManagerProvider;

    public final Provider<KSFacade> facadeProvider;

    public final Provider<FirewallApiClient> apiClientProvider;

    public final Provider<BillingManager> billingManagerProvider;

    public SessionManagerFactory(Provider<PreferencesManager> preferencesManagerProvider, Provider<KSFacade> facadeProvider, Provider<FirewallApiClient> apiClientProvider, Provider<BillingManager> billingManagerProvider) {
        this.preferencesManagerProvider = preferencesManagerProvider;
        this.facadeProvider = facadeProvider;
        this.apiClientProvider = apiClientProvider;
        this.billingManagerProvider = billingManagerProvider;
    }

    @Override
    public SessionManager get() {
        // If any provider throws, the call stops and no SessionManager is made.
        return newSessionManager(preferencesManagerProvider.get(), facadeProvider.get(), apiClientProvider.get(), billingManagerProvider.get());
    }

    public static SessionManagerFactory create(Provider<PreferencesManager> preferencesManagerProvider, Provider<KSFacade> facadeProvider, Provider<FirewallApiClient> apiClientProvider, Provider<BillingManager> billingManagerProvider) {
        return new SessionManagerFactory(preferencesManagerProvider, facadeProvider, apiClientProvider, billingManagerProvider);
    }

    public static SessionManager newSessionManager(PreferencesManager preferencesManager, KSFacade facade, FirewallApiClient apiClient, BillingManager billingManager) {
        return new SessionManager(preferencesManager, facade, apiClient, billingManager);
    }
}
