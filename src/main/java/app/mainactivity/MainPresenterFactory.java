/*
 * Builds MainActivityPresenter instances for dagger by creating a bare presenter and filling in
 * six dependencies from the stored providers. get calls each provider afresh, so whether instances
 * are shared depends on the providers passed to create or to the constructor. The injection calls
 * go through PresenterMembersInjector in a fixed order after construction, so the presenter's
 * constructor cannot rely on any of them.
 */
package app.mainactivity;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.dnsfirewall.ui.mainactivity.MainActivityPresenter;

import app.billing.BillingManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.helpers.DialogHelper;
import app.mvp.PresenterMembersInjector;
import app.session.Repository;
import app.session.PreferencesManager;
import app.session.SessionManager;

public final class MainPresenterFactory implements Factory<MainActivityPresenter> {
    /**
     * Supplies the DialogHelper that get passes to injectNavigator.
     */
    public final Provider<DialogHelper> sessionProvider;

    /**
     * Supplies the SessionManager passed to injectInteractor.
     */
    public final Provider<SessionManager> authRepositoryProvider;

    /**
     * Supplies the Repository passed to injectRepository.
     */
    public final Provider<Repository> serverRepositoryProvider;

    /**
     * Supplies the PreferencesManager passed to injectCoordinator.
     */
    public final Provider<PreferencesManager> profileRepositoryProvider;

    /**
     * Supplies the BillingManager passed to injectDispatcher.
     */
    public final Provider<BillingManager> subscriptionManagerProvider;

    /**
     * Supplies the KSFacade passed to injectFacade.
     */
    public final Provider<KSFacade> vpnFacadeProvider;
    public MainPresenterFactory(Provider<DialogHelper> sessionProvider,
                                Provider<SessionManager> authRepositoryProvider,
                                Provider<Repository> serverRepositoryProvider,
                                Provider<PreferencesManager> profileRepositoryProvider,
                                Provider<BillingManager> subscriptionManagerProvider,
                                Provider<KSFacade> vpnFacadeProvider) {
        this.sessionProvider = sessionProvider;
        this.authRepositoryProvider = authRepositoryProvider;
        this.serverRepositoryProvider = serverRepositoryProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.subscriptionManagerProvider = subscriptionManagerProvider;
        this.vpnFacadeProvider = vpnFacadeProvider;
    }
    /**
     * Each call makes a new presenter and asks every provider for a value, so six provider get
     * calls happen per presenter.
     */
    @Override
    public MainActivityPresenter get() {
        MainActivityPresenter instance = newPresenter();
        PresenterMembersInjector.injectNavigator(instance, sessionProvider.get());
        PresenterMembersInjector.injectInteractor(instance, authRepositoryProvider.get());
        PresenterMembersInjector.injectRepository(instance, serverRepositoryProvider.get());
        PresenterMembersInjector.injectCoordinator(instance, profileRepositoryProvider.get());
        PresenterMembersInjector.injectDispatcher(instance, subscriptionManagerProvider.get());
        PresenterMembersInjector.injectFacade(instance, vpnFacadeProvider.get());
        return instance;
    }

    /**
     * Static entry point, the same as calling the constructor with these six providers in the same
     * order.
     */
    public static MainPresenterFactory create(Provider<DialogHelper> sessionProvider,
                                              Provider<SessionManager> authRepositoryProvider,
                                              Provider<Repository> serverRepositoryProvider,
                                              Provider<PreferencesManager> profileRepositoryProvider,
                                              Provider<BillingManager> subscriptionManagerProvider,
                                              Provider<KSFacade> vpnFacadeProvider){
        return new MainPresenterFactory(sessionProvider, authRepositoryProvider, serverRepositoryProvider,
                profileRepositoryProvider,subscriptionManagerProvider,vpnFacadeProvider);
    }

    /**
     * Creates a presenter with no dependencies set; callers other than get must inject them
     * separately.
     */
    public static MainActivityPresenter newPresenter() { return new MainActivityPresenter();
    }


}
