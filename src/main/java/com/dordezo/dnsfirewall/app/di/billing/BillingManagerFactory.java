/*
 * Makes a BillingManager from the Application, PreferencesManager, FirewallApiClient and
 * StoreSettings that four providers supply. The constructor and create only keep the providers, so
 * nothing is fetched until get(). get() reads each provider once, in the order the BillingManager
 * constructor takes them, and hands the results to newBillingManager. get() calls the constructor
 * every time, so any sharing of one BillingManager comes from how this factory is bound.
 */
package billing;

import android.app.Application;
import app.billing.BillingManager;
import app.firewall.api.FirewallApiClient;
import app.navigation.StoreSettings;
import app.session.PreferencesManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory of the BillingManager singleton. */
public final class BillingManagerFactory implements Factory<BillingManager> {
    public final Provider<Application> applicationProvider;

    public final Provider<PreferencesManager> preferencesManagerProvider;

    public final Provider<FirewallApiClient> apiClientProvider;

    public final Provider<StoreSettings> storeSettingsProvider;

    public BillingManagerFactory(Provider<Application> applicationProvider, Provider<PreferencesManager> preferencesManagerProvider, Provider<FirewallApiClient> apiClientProvider, Provider<StoreSettings> storeSettingsProvider) {
        this.applicationProvider = applicationProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
        this.apiClientProvider = apiClientProvider;
        this.storeSettingsProvider = storeSettingsProvider;
    }

    @Override
    public BillingManager get() {
        // The arguments are fetched left to right, and a provider that throws stops the call
        // before any BillingManager is made.
        return newBillingManager(applicationProvider.get(), preferencesManagerProvider.get(), apiClientProvider.get(), storeSettingsProvider.get());
    }

    public static BillingManagerFactory create(Provider<Application> applicationProvider, Provider<PreferencesManager> preferencesManagerProvider, Provider<FirewallApiClient> apiClientProvider, Provider<StoreSettings> storeSettingsProvider) {
        return new BillingManagerFactory(applicationProvider, preferencesManagerProvider, apiClientProvider, storeSettingsProvider);
    }

    public static BillingManager newBillingManager(Application application, PreferencesManager preferencesManager, FirewallApiClient apiClient, StoreSettings storeSettings) {
        return new BillingManager(application, preferencesManager, apiClient, storeSettings);
    }
}
