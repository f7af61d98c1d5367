/*
 * Builds a new UpgradeToMdPresenter on each get(). A Bundle from bundleProvider goes to the
 * constructor, and the six shared presenter members are set afterwards through
 * PresenterMembersInjector. The seven providers are stored unread. get() fetches the Bundle first
 * and then queries each member provider once, in a fixed order.
 */
package upgradetomd;

import android.os.Bundle;
import app.billing.BillingManager;
import app.helpers.DialogHelper;
import app.mvp.PresenterMembersInjector;
import app.session.PreferencesManager;
import app.session.Repository;
import app.session.SessionManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.dnsfirewall.ui.screens.upgradetomd.UpgradeToMdPresenter;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new UpgradeToMdPresenter on every get(): constructor arguments first, then the six members
 * BasePresenter shares (set through PresenterMembersInjector).
 */
public final class UpgradeToMdPresenter_Factory implements Factory<UpgradeToMdPresenter> {
    public final Provider<Bundle> bundleProvider;

    public final Provider<DialogHelper> dialogHelperProvider;

    public final Provider<SessionManager> sessionManagerProvider;

    public final Provider<Repository> repositoryProvider;

    public final Provider<PreferencesManager> preferencesManagerProvider;

    public final Provider<BillingManager> billingManagerProvider;

    public final Provider<KSFacade> facadeProvider;

    public UpgradeToMdPresenter_Factory(Provider<Bundle> bundleProvider, Provider<DialogHelper> dialogHelperProvider, Provider<SessionManager> sessionManagerProvider, Provider<Repository> repositoryProvider, Provider<PreferencesManager> preferencesManagerProvider, Provider<BillingManager> billingManagerProvider, Provider<KSFacade> facadeProvider) {
        this.bundleProvider = bundleProvider;
        this.dialogHelperProvider = dialogHelperProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.repositoryProvider = repositoryProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
        this.billingManagerProvider = billingManagerProvider;
        this.facadeProvider = facadeProvider;
    }

    @Override
    public UpgradeToMdPresenter get() {
        // The Bundle comes straight from bundleProvider. If it yields null, as getArguments() does
        // for a fragment without arguments, the constructor receives null.
        UpgradeToMdPresenter instance = newInstance(bundleProvider.get());
        // These six calls run after construction, so the constructor cannot use the injected
        // members, and each provider is queried once per presenter.
        PresenterMembersInjector.injectNavigator(instance, dialogHelperProvider.get());
        PresenterMembersInjector.injectInteractor(instance, sessionManagerProvider.get());
        PresenterMembersInjector.injectRepository(instance, repositoryProvider.get());
        PresenterMembersInjector.injectCoordinator(instance, preferencesManagerProvider.get());
        PresenterMembersInjector.injectDispatcher(instance, billingManagerProvider.get());
        PresenterMembersInjector.injectFacade(instance, facadeProvider.get());
        return instance;
    }

    public static UpgradeToMdPresenter_Factory create(Provider<Bundle> bundleProvider, Provider<DialogHelper> dialogHelperProvider, Provider<SessionManager> sessionManagerProvider, Provider<Repository> repositoryProvider, Provider<PreferencesManager> preferencesManagerProvider, Provider<BillingManager> billingManagerProvider, Provider<KSFacade> facadeProvider) {
        return new UpgradeToMdPresenter_Factory(bundleProvider, dialogHelperProvider, sessionManagerProvider, repositoryProvider, preferencesManagerProvider, billingManagerProvider, facadeProvider);
    }

    /**
     * Needs only the Bundle and sets none of the six members, so a presenter made this way lacks
     * the DialogHelper, SessionManager and the rest until they are set.
     */
    public static UpgradeToMdPresenter newInstance(Bundle bundle) {
        return new UpgradeToMdPresenter(bundle);
    }
}
