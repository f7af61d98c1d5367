/*
 * Builds a new SplashPresenter on each get() from eight stored providers. Two of them feed the
 * constructor: the FirewallApiClient, and a Repository held as vpnManagerProvider. The other six
 * fill the shared presenter members afterwards through PresenterMembersInjector.
 * vpnManagerProvider and repositoryProvider both supply a Repository, so the constructor's
 * Repository and the injected one are the same object only if both providers return it.
 */
package splash;

import app.billing.BillingManager;
import app.firewall.api.FirewallApiClient;
import app.helpers.DialogHelper;
import app.mvp.PresenterMembersInjector;
import app.session.PreferencesManager;
import app.session.Repository;
import app.session.SessionManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.dnsfirewall.ui.screens.splash.SplashPresenter;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SplashPresenter on every get(): constructor arguments first, then the six members
 * BasePresenter shares (set through PresenterMembersInjector).
 */
public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
    public final Provider<FirewallApiClient> apiClientProvider;

    /**
     * Goes to the SplashPresenter constructor as its second argument, unlike repositoryProvider,
     * which is passed to injectRepository.
     */
    public final Provider<Repository> vpnManagerProvider;

    public final Provider<DialogHelper> dialogHelperProvider;

    public final Provider<SessionManager> sessionManagerProvider;

    public final Provider<Repository> repositoryProvider;

    public final Provider<PreferencesManager> preferencesManagerProvider;

    public final Provider<BillingManager> billingManagerProvider;

    public final Provider<KSFacade> facadeProvider;

    /**
     * Parameter order matters: apiClientProvider comes first, then vpnManagerProvider, then the
     * six member providers, and create takes the same order. The two Repository providers share a
     * type, so swapping them would still compile.
     */
    public SplashPresenter_Factory(Provider<FirewallApiClient> apiClientProvider, Provider<Repository> vpnManagerProvider, Provider<DialogHelper> dialogHelperProvider, Provider<SessionManager> sessionManagerProvider, Provider<Repository> repositoryProvider, Provider<PreferencesManager> preferencesManagerProvider, Provider<BillingManager> billingManagerProvider, Provider<KSFacade> facadeProvider) {
        this.apiClientProvider = apiClientProvider;
        this.vpnManagerProvider = vpnManagerProvider;
        this.dialogHelperProvider = dialogHelperProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.repositoryProvider = repositoryProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
        this.billingManagerProvider = billingManagerProvider;
        this.facadeProvider = facadeProvider;
    }

    @Override
    public SplashPresenter get() {
        // The constructor runs with only the client and vpnManager, so the members set below do
        // not exist yet while it runs.
        SplashPresenter instance = newInstance(apiClientProvider.get(), vpnManagerProvider.get());
        PresenterMembersInjector.injectNavigator(instance, dialogHelperProvider.get());
        PresenterMembersInjector.injectInteractor(instance, sessionManagerProvider.get());
        // This is the second Repository fetch in this get(), and it comes from repositoryProvider
        // rather than vpnManagerProvider.
        PresenterMembersInjector.injectRepository(instance, repositoryProvider.get());
        PresenterMembersInjector.injectCoordinator(instance, preferencesManagerProvider.get());
        PresenterMembersInjector.injectDispatcher(instance, billingManagerProvider.get());
        PresenterMembersInjector.injectFacade(instance, facadeProvider.get());
        return instance;
    }

    public static SplashPresenter_Factory create(Provider<FirewallApiClient> apiClientProvider, Provider<Repository> vpnManagerProvider, Provider<DialogHelper> dialogHelperProvider, Provider<SessionManager> sessionManagerProvider, Provider<Repository> repositoryProvider, Provider<PreferencesManager> preferencesManagerProvider, Provider<BillingManager> billingManagerProvider, Provider<KSFacade> facadeProvider) {
        return new SplashPresenter_Factory(apiClientProvider, vpnManagerProvider, dialogHelperProvider, sessionManagerProvider, repositoryProvider, preferencesManagerProvider, billingManagerProvider, facadeProvider);
    }

    /**
     * Builds a presenter from ready values with none of the six members set.
     */
    public static SplashPresenter newInstance(FirewallApiClient apiClient, Repository vpnManager) {
        return new SplashPresenter(apiClient, vpnManager);
    }
}
