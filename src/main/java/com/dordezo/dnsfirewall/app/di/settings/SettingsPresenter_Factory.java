/*
 * Builds a new SettingsPresenter on each get(). The presenter needs a FirewallApiClient at
 * construction and six more members set afterwards. The constructor stores all seven providers
 * without reading them. get() fetches the client to call newInstance, then fetches the other six
 * one by one and passes each result to its PresenterMembersInjector setter. Those setters take, in
 * order, the DialogHelper, SessionManager, Repository, PreferencesManager, BillingManager and
 * KSFacade.
 */
package settings;

import app.billing.BillingManager;
import app.firewall.api.FirewallApiClient;
import app.helpers.DialogHelper;
import app.mvp.PresenterMembersInjector;
import app.session.PreferencesManager;
import app.session.Repository;
import app.session.SessionManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.dnsfirewall.ui.screens.main.settings.SettingsPresenter;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SettingsPresenter on every get(): constructor arguments first, then the six members
 * BasePresenter shares (set through PresenterMembersInjector).
 */
public final class SettingsPresenter_Factory implements Factory<SettingsPresenter> {
    public final Provider<FirewallApiClient> apiClientProvider;

    public final Provider<DialogHelper> dialogHelperProvider;

    public final Provider<SessionManager> sessionManagerProvider;

    public final Provider<Repository> repositoryProvider;

    public final Provider<PreferencesManager> preferencesManagerProvider;

    public final Provider<BillingManager> billingManagerProvider;

    public final Provider<KSFacade> facadeProvider;

    public SettingsPresenter_Factory(Provider<FirewallApiClient> apiClientProvider, Provider<DialogHelper> dialogHelperProvider, Provider<SessionManager> sessionManagerProvider, Provider<Repository> repositoryProvider, Provider<PreferencesManager> preferencesManagerProvider, Provider<BillingManager> billingManagerProvider, Provider<KSFacade> facadeProvider) {
        this.apiClientProvider = apiClientProvider;
        this.dialogHelperProvider = dialogHelperProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.repositoryProvider = repositoryProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
        this.billingManagerProvider = billingManagerProvider;
        this.facadeProvider = facadeProvider;
    }

    @Override
    public SettingsPresenter get() {
        // Only the FirewallApiClient reaches the constructor. The six members are set after it
        // returns, so SettingsPresenter's constructor must not rely on them.
        SettingsPresenter instance = newInstance(apiClientProvider.get());
        // Each member setter is called once per presenter, and each provider is queried once per
        // get(), so building two presenters means two calls to every provider.
        PresenterMembersInjector.injectNavigator(instance, dialogHelperProvider.get());
        PresenterMembersInjector.injectInteractor(instance, sessionManagerProvider.get());
        PresenterMembersInjector.injectRepository(instance, repositoryProvider.get());
        PresenterMembersInjector.injectCoordinator(instance, preferencesManagerProvider.get());
        PresenterMembersInjector.injectDispatcher(instance, billingManagerProvider.get());
        PresenterMembersInjector.injectFacade(instance, facadeProvider.get());
        return instance;
    }

    public static SettingsPresenter_Factory create(Provider<FirewallApiClient> apiClientProvider, Provider<DialogHelper> dialogHelperProvider, Provider<SessionManager> sessionManagerProvider, Provider<Repository> repositoryProvider, Provider<PreferencesManager> preferencesManagerProvider, Provider<BillingManager> billingManagerProvider, Provider<KSFacade> facadeProvider) {
        return new SettingsPresenter_Factory(apiClientProvider, dialogHelperProvider, sessionManagerProvider, repositoryProvider, preferencesManagerProvider, billingManagerProvider, facadeProvider);
    }

    /**
     * Makes a presenter with only the FirewallApiClient and sets none of the six members, so
     * callers that use it directly must set those members themselves.
     */
    public static SettingsPresenter newInstance(FirewallApiClient apiClient) {
        return new SettingsPresenter(apiClient);
    }
}
