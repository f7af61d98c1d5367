/*
 * Builds HomePresenter instances as a Dagger Factory. The factory holds nine providers, and each
 * get() call constructs a new presenter from three of them, then injects the other six through
 * PresenterMembersInjector setters. create and the constructor take the providers in the same
 * positional order, which differs from the field declaration order. newInstance is the only place
 * the HomePresenter constructor is called.
 */
package app.firewall;

import dagger.internal.Factory;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.dnsfirewall.ui.screens.main.home.HomePresenter;
import com.dordezo.dnsfirewall.utils.NetworkUtils;

import app.session.PreferencesManager;
import app.session.Repository;
import app.session.SessionManager;

import app.firewall.api.FirewallApiClient;

import app.helpers.DialogHelper;

import app.billing.BillingManager;

import app.mvp.PresenterMembersInjector;

import javax.inject.Provider;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
    public final Provider<NetworkUtils> networkUtilsProvider;
    public final Provider<FirewallApiClient> statusProvider;
    public final Provider<SessionManager> firewallRepositoryProvider;
    public final Provider<Repository> statisticInteractorProvider;
    public final Provider<Repository> interactorProvider;
    public final Provider<PreferencesManager> vpnRepositoryProvider;
    public final Provider<BillingManager> settingsProvider;
    public final Provider<DialogHelper> dnsStatisticProvider;
    public final Provider<KSFacade> vpnFacadeProvider;

    /**
     * Arguments are stored by name rather than in field order; the two Provider<Repository>
     * parameters, interactorProvider and statisticInteractorProvider, can be swapped without a
     * compile error, which sends each repository to the other slot in get().
     */
    public HomePresenter_Factory(Provider<Repository> interactorProvider,
                                 Provider<FirewallApiClient> statusProvider,
                                 Provider<NetworkUtils> networkUtilsProvider,
                                 Provider<DialogHelper> dnsStatisticProvider,
                                 Provider<SessionManager> firewallRepositoryProvider,
                                 Provider<Repository> statisticInteractorProvider,
                                 Provider<PreferencesManager> vpnRepositoryProvider,
                                 Provider<BillingManager> settingsProvider,
                                 Provider<KSFacade> vpnFacadeProvider) {
        this.interactorProvider = interactorProvider;
        this.statusProvider = statusProvider;
        this.networkUtilsProvider = networkUtilsProvider;
        this.dnsStatisticProvider = dnsStatisticProvider;
        this.firewallRepositoryProvider = firewallRepositoryProvider;
        this.statisticInteractorProvider = statisticInteractorProvider;
        this.vpnRepositoryProvider = vpnRepositoryProvider;
        this.settingsProvider = settingsProvider;
        this.vpnFacadeProvider = vpnFacadeProvider;
    }

    @Override
    public HomePresenter get() {
        // Every get() pulls one value from each provider, so whether dependencies are shared
        // between presenters depends on the providers themselves, while the presenter is always a
        // new object.
        HomePresenter homePresenter = newInstance(interactorProvider.get(), statusProvider.get(), networkUtilsProvider.get());
        // These six setters run after construction, in this fixed order, so the constructor cannot
        // use any value supplied here.
        PresenterMembersInjector.injectNavigator(homePresenter, dnsStatisticProvider.get());
        PresenterMembersInjector.injectInteractor(homePresenter, firewallRepositoryProvider.get());
        PresenterMembersInjector.injectRepository(homePresenter, statisticInteractorProvider.get());
        PresenterMembersInjector.injectCoordinator(homePresenter, vpnRepositoryProvider.get());
        PresenterMembersInjector.injectDispatcher(homePresenter, settingsProvider.get());
        PresenterMembersInjector.injectFacade(homePresenter, vpnFacadeProvider.get());
        return homePresenter;
    }

    /**
     * Forwards its arguments, in the same order, to the constructor.
     */
    public static HomePresenter_Factory create(Provider<Repository> interactorProvider,
                                               Provider<FirewallApiClient> statusProvider,
                                               Provider<NetworkUtils> networkUtilsProvider,
                                               Provider<DialogHelper> dnsStatisticProvider,
                                               Provider<SessionManager> firewallRepositoryProvider,
                                               Provider<Repository> statisticInteractorProvider,
                                               Provider<PreferencesManager> vpnRepositoryProvider,
                                               Provider<BillingManager> settingsProvider,
                                               Provider<KSFacade> vpnFacadeProvider) {
        return new HomePresenter_Factory(
                interactorProvider,
                statusProvider,
                networkUtilsProvider,
                dnsStatisticProvider,
                firewallRepositoryProvider,
                statisticInteractorProvider,
                vpnRepositoryProvider,
                settingsProvider,
                vpnFacadeProvider
        );
    }

    /**
     * Supplies only the three constructor dependencies; a presenter built this way lacks the six
     * members that get() injects afterwards.
     */
    public static HomePresenter newInstance(Repository interactor,
                                            FirewallApiClient status,
                                            NetworkUtils networkUtils) {
        return new HomePresenter(interactor, status, networkUtils);
    }
}
