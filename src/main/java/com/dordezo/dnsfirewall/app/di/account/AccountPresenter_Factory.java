/*
 * Dagger factory holding seven providers: the Bundle one feeds the constructor, and the other six
 * feed PresenterMembersInjector. Each get() calls every provider again, so nothing it produces is
 * cached in this class.
 */
package account;

import android.os.Bundle;
import app.billing.BillingManager;
import app.helpers.DialogHelper;
import app.mvp.PresenterMembersInjector;
import app.session.PreferencesManager;
import app.session.Repository;
import app.session.SessionManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.dnsfirewall.ui.screens.main.account.AccountPresenter;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new AccountPresenter on every get(): constructor arguments first, then the six members
 * BasePresenter shares (set through PresenterMembersInjector).
 */
public final class AccountPresenter_Factory implements Factory<AccountPresenter> {
    /**
     * Source of the only constructor argument, used through newInstance.
     */
    public final Provider<Bundle> bundleProvider;

    public final Provider<DialogHelper> dialogHelperProvider;

    public final Provider<SessionManager> sessionManagerProvider;

    public final Provider<Repository> repositoryProvider;

    public final Provider<PreferencesManager> preferencesManagerProvider;

    public final Provider<BillingManager> billingManagerProvider;

    public final Provider<KSFacade> facadeProvider;

    /**
     * Only stores the providers. None of them is queried until get().
     */
    public AccountPresenter_Factory(Provider<Bundle> bundleProvider, Provider<DialogHelper> dialogHelperProvider, Provider<SessionManager> sessionManagerProvider, Provider<Repository> repositoryProvider, Provider<PreferencesManager> preferencesManagerProvider, Provider<BillingManager> billingManagerProvider, Provider<KSFacade> facadeProvider) {
        this.bundleProvider = bundleProvider;
        this.dialogHelperProvider = dialogHelperProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.repositoryProvider = repositoryProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
        this.billingManagerProvider = billingManagerProvider;
        this.facadeProvider = facadeProvider;
    }

    @Override
    public AccountPresenter get() {
        // Construction comes first, so the constructor runs before any injected member is set.
        AccountPresenter instance = newInstance(bundleProvider.get());
        // The pairs are fixed by position: DialogHelper goes to injectNavigator, SessionManager to
        // injectInteractor, PreferencesManager to injectCoordinator and BillingManager to
        // injectDispatcher. Repository and facade go to their same-named injectors.
        PresenterMembersInjector.injectNavigator(instance, dialogHelperProvider.get());
        PresenterMembersInjector.injectInteractor(instance, sessionManagerProvider.get());
        PresenterMembersInjector.injectRepository(instance, repositoryProvider.get());
        PresenterMembersInjector.injectCoordinator(instance, preferencesManagerProvider.get());
        PresenterMembersInjector.injectDispatcher(instance, billingManagerProvider.get());
        // Each provider is queried once per presenter, in the order above.
        PresenterMembersInjector.injectFacade(instance, facadeProvider.get());
        return instance;
    }

    /**
     * Static entry point matching the constructor, and it adds nothing beyond calling it.
     */
    public static AccountPresenter_Factory create(Provider<Bundle> bundleProvider, Provider<DialogHelper> dialogHelperProvider, Provider<SessionManager> sessionManagerProvider, Provider<Repository> repositoryProvider, Provider<PreferencesManager> preferencesManagerProvider, Provider<BillingManager> billingManagerProvider, Provider<KSFacade> facadeProvider) {
        return new AccountPresenter_Factory(bundleProvider, dialogHelperProvider, sessionManagerProvider, repositoryProvider, preferencesManagerProvider, billingManagerProvider, facadeProvider);
    }

    /**
     * Builds the presenter from the Bundle alone, so a caller using this directly gets none of the
     * six injected members.
     */
    public static AccountPresenter newInstance(Bundle bundle) {
        return new AccountPresenter(bundle);
    }
}
