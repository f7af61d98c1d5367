/*
 * Dagger factory that builds the custom-list presenter in two stages. The constructor receives the
 * argument Bundle and the API client, and then six collaborators are set through member-injection
 * calls. Each get() draws fresh values from all eight providers and returns a new presenter, so
 * nothing is cached between calls. create and createPresenter are static shortcuts for the two
 * constructor calls.
 */
package customlist;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.dnsfirewall.ui.screens.customlist.list.CustomListPresenter;

import app.billing.BillingManager;
import app.firewall.api.FirewallApiClient;
import app.helpers.DialogHelper;
import app.mvp.PresenterMembersInjector;
import app.session.PreferencesManager;
import app.session.Repository;
import app.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomListPresenterFactory implements Factory<CustomListPresenter> {
    public final Provider<Bundle> arguments;
    public final Provider<FirewallApiClient> repositoryProvider;
    public final Provider<KSFacade> vpnFacadeProvider;
    /**
     * Field names do not match their types here: this one holds the DialogHelper provider,
     * settingsProvider the SessionManager, domainProvider the Repository, ruleProvider the
     * PreferencesManager and schedulerProvider the BillingManager.
     */
    public final Provider<DialogHelper> preferencesProvider;
    public final Provider<SessionManager> settingsProvider;
    public final Provider<Repository> domainProvider;
    public final Provider<PreferencesManager> ruleProvider;
    public final Provider<BillingManager> schedulerProvider;

    /**
     * The parameter order differs from the field order: the KSFacade provider is last here but is
     * declared third. create mirrors this order, so callers must pass the providers in this
     * parameter order.
     */
    public CustomListPresenterFactory(Provider<Bundle> arguments, Provider<FirewallApiClient> repositoryProvider, Provider<DialogHelper> preferencesProvider, Provider<SessionManager> settingsProvider, Provider<Repository> domainProvider, Provider<PreferencesManager> ruleProvider, Provider<BillingManager> schedulerProvider, Provider<KSFacade> vpnFacadeProvider) {
        this.arguments = arguments;
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.settingsProvider = settingsProvider;
        this.domainProvider = domainProvider;
        this.ruleProvider = ruleProvider;
        this.schedulerProvider = schedulerProvider;
        this.vpnFacadeProvider = vpnFacadeProvider;
    }

    @Override
    public CustomListPresenter get() {
        // The two constructor dependencies come first; the presenter exists before any member
        // injection runs, so its constructor cannot rely on the six injected collaborators.
        CustomListPresenter instance = createPresenter(arguments.get(), repositoryProvider.get());
        // Each injector receives the provider of its own type, in this order: DialogHelper,
        // SessionManager, Repository, PreferencesManager, BillingManager, KSFacade.
        PresenterMembersInjector.injectNavigator(instance, preferencesProvider.get());
        PresenterMembersInjector.injectInteractor(instance, settingsProvider.get());
        PresenterMembersInjector.injectRepository(instance, domainProvider.get());
        PresenterMembersInjector.injectCoordinator(instance, ruleProvider.get());
        PresenterMembersInjector.injectDispatcher(instance, schedulerProvider.get());
        PresenterMembersInjector.injectFacade(instance, vpnFacadeProvider.get());
        // The presenter is returned only after all six injections finish; if any provider throws,
        // no presenter is returned.
        return instance;
    }

    public static CustomListPresenterFactory create(Provider<Bundle> arguments, Provider<FirewallApiClient> repositoryProvider, Provider<DialogHelper> preferencesProvider, Provider<SessionManager> settingsProvider, Provider<Repository> domainProvider, Provider<PreferencesManager> ruleProvider, Provider<BillingManager> schedulerProvider, Provider<KSFacade> vpnFacadeProvider) {
        return new CustomListPresenterFactory(arguments, repositoryProvider, preferencesProvider, settingsProvider, domainProvider, ruleProvider, schedulerProvider, vpnFacadeProvider);
    }

    /**
     * Builds the presenter with only its constructor dependencies; unlike get(), it leaves the six
     * injected members unset.
     */
    public static CustomListPresenter createPresenter(Bundle arguments, FirewallApiClient repository) {
        return new CustomListPresenter(arguments, repository);
    }


}
