/*
 * Builds a fresh AuthRequestPresenter each time get() runs and fills in the six shared presenter
 * members from the providers held in its fields. create and the constructor only store the six
 * providers, so no dependency is fetched until get(). get() calls newInstance, which uses the
 * no-argument constructor, and then passes each provider's result to the matching
 * PresenterMembersInjector setter in a fixed order. Whether two presenters share a dependency
 * depends on how each provider is bound, not on this class.
 */
package authrequest;

import app.billing.BillingManager;
import app.helpers.DialogHelper;
import app.mvp.PresenterMembersInjector;
import app.session.PreferencesManager;
import app.session.Repository;
import app.session.SessionManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.dnsfirewall.ui.screens.authrequest.AuthRequestPresenter;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new AuthRequestPresenter on every get(): constructor arguments first, then the six members
 * BasePresenter shares (set through PresenterMembersInjector).
 */
public final class AuthRequestPresenter_Factory implements Factory<AuthRequestPresenter> {
    public final Provider<DialogHelper> dialogHelperProvider;

    public final Provider<SessionManager> sessionManagerProvider;

    public final Provider<Repository> repositoryProvider;

    public final Provider<PreferencesManager> preferencesManagerProvider;

    public final Provider<BillingManager> billingManagerProvider;

    public final Provider<KSFacade> facadeProvider;

    public AuthRequestPresenter_Factory(Provider<DialogHelper> dialogHelperProvider, Provider<SessionManager> sessionManagerProvider, Provider<Repository> repositoryProvider, Provider<PreferencesManager> preferencesManagerProvider, Provider<BillingManager> billingManagerProvider, Provider<KSFacade> facadeProvider) {
        this.dialogHelperProvider = dialogHelperProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.repositoryProvider = repositoryProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
        this.billingManagerProvider = billingManagerProvider;
        this.facadeProvider = facadeProvider;
    }

    @Override
    public AuthRequestPresenter get() {
        // The presenter exists before any member is set, so its constructor cannot see the
        // DialogHelper, SessionManager or the other injected members, because they are still unset
        // at that point.
        AuthRequestPresenter instance = newInstance();
        // Each provider is asked once per get(), so building two presenters makes two calls to
        // every provider.
        PresenterMembersInjector.injectNavigator(instance, dialogHelperProvider.get());
        PresenterMembersInjector.injectInteractor(instance, sessionManagerProvider.get());
        PresenterMembersInjector.injectRepository(instance, repositoryProvider.get());
        PresenterMembersInjector.injectCoordinator(instance, preferencesManagerProvider.get());
        PresenterMembersInjector.injectDispatcher(instance, billingManagerProvider.get());
        PresenterMembersInjector.injectFacade(instance, facadeProvider.get());
        return instance;
    }

    public static AuthRequestPresenter_Factory create(Provider<DialogHelper> dialogHelperProvider, Provider<SessionManager> sessionManagerProvider, Provider<Repository> repositoryProvider, Provider<PreferencesManager> preferencesManagerProvider, Provider<BillingManager> billingManagerProvider, Provider<KSFacade> facadeProvider) {
        return new AuthRequestPresenter_Factory(dialogHelperProvider, sessionManagerProvider, repositoryProvider, preferencesManagerProvider, billingManagerProvider, facadeProvider);
    }

    /**
     * Public so other code can build a bare presenter, but unlike get() it sets none of the six
     * members.
     */
    public static AuthRequestPresenter newInstance() {
        return new AuthRequestPresenter();
    }
}
