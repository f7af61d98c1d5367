/*
 * Dagger Factory that builds an OnboardingWelcomePresenter. Each get call asks all eight providers
 * once, passes the Bundle and FirewallApiClient to the constructor, then sets the other six values
 * through PresenterMembersInjector, so every call returns a new presenter. Field names do not
 * follow the types they supply: storageProvider gives the DialogHelper passed to injectNavigator,
 * and analyticsProvider the PreferencesManager passed to injectCoordinator.
 */
package onboarding;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.dnsfirewall.ui.screens.onboarding.welcome.OnboardingWelcomePresenter;

import app.billing.BillingManager;
import app.firewall.api.FirewallApiClient;
import app.helpers.DialogHelper;
import app.mvp.PresenterMembersInjector;
import app.session.PreferencesManager;
import app.session.Repository;
import app.session.SessionManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OnboardingWelcomePresenterFactory implements Factory<OnboardingWelcomePresenter> {
    public final Provider<Bundle> bundleProvider;
    public final Provider<FirewallApiClient> interactorProvider;
    public final Provider<DialogHelper> storageProvider;
    public final Provider<SessionManager> messageHandlerProvider;
    public final Provider<Repository> settingsProvider;
    public final Provider<PreferencesManager> analyticsProvider;
    public final Provider<BillingManager> billingProvider;
    public final Provider<KSFacade> vpnFacadeProvider;

    /**
     * Every parameter has a different Provider type, so passing two in the wrong order fails to
     * compile.
     */
    public OnboardingWelcomePresenterFactory(Provider<Bundle> bundleProvider, Provider<FirewallApiClient> interactorProvider, Provider<DialogHelper> storageProvider, Provider<SessionManager> messageHandlerProvider, Provider<Repository> settingsProvider, Provider<PreferencesManager> analyticsProvider, Provider<BillingManager> billingProvider, Provider<KSFacade> vpnFacadeProvider) {
        this.bundleProvider = bundleProvider;
        this.interactorProvider = interactorProvider;
        this.storageProvider = storageProvider;
        this.messageHandlerProvider = messageHandlerProvider;
        this.settingsProvider = settingsProvider;
        this.analyticsProvider = analyticsProvider;
        this.billingProvider = billingProvider;
        this.vpnFacadeProvider = vpnFacadeProvider;
    }

    @Override
    public OnboardingWelcomePresenter get() {
        // The constructor runs before any member is set, so the six values injected below are not
        // yet available inside it.
        OnboardingWelcomePresenter presenter = newPresenter(this.bundleProvider.get(), this.interactorProvider.get());
        PresenterMembersInjector.injectNavigator(presenter, this.storageProvider.get());
        // messageHandlerProvider supplies the SessionManager that injectInteractor sets, not a
        // FirewallApiClient.
        PresenterMembersInjector.injectInteractor(presenter, this.messageHandlerProvider.get());
        PresenterMembersInjector.injectRepository(presenter, this.settingsProvider.get());
        PresenterMembersInjector.injectCoordinator(presenter, this.analyticsProvider.get());
        // billingProvider's BillingManager goes to injectDispatcher, and the next line sends
        // vpnFacadeProvider's KSFacade to injectFacade.
        PresenterMembersInjector.injectDispatcher(presenter, this.billingProvider.get());
        PresenterMembersInjector.injectFacade(presenter, this.vpnFacadeProvider.get());
        return presenter;
    }

    public static OnboardingWelcomePresenterFactory create(Provider<Bundle> bundleProvider, Provider<FirewallApiClient> interactorProvider, Provider<DialogHelper> storageProvider, Provider<SessionManager> messageHandlerProvider, Provider<Repository> settingsProvider, Provider<PreferencesManager> analyticsProvider, Provider<BillingManager> billingProvider, Provider<KSFacade> vpnFacadeProvider) {
        return new OnboardingWelcomePresenterFactory(bundleProvider, interactorProvider, storageProvider, messageHandlerProvider, settingsProvider, analyticsProvider, billingProvider, vpnFacadeProvider);
    }

    /**
     * Only the constructor values are set here; a presenter made this way lacks the six members
     * that get injects afterwards.
     */
    public static OnboardingWelcomePresenter newPresenter(Bundle bundle, FirewallApiClient interactor) {
        return new OnboardingWelcomePresenter(bundle, interactor);
    }
}
