/*
 * Builds an AddDomainPresenter for Dagger in two stages. The constructor receives the Bundle and
 * FirewallApiClient, then six further dependencies are set through PresenterMembersInjector. Each
 * get call draws values from every provider, so whether instances are shared depends on how those
 * providers are scoped. The create and newInstance statics let callers build the factory, or a
 * bare presenter without the injection step.
 */
package app.domain;

import android.os.Bundle;

import app.firewall.api.FirewallApiClient;

import dagger.internal.Factory;

import app.billing.BillingManager;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;

import app.helpers.DialogHelper;

import app.mvp.PresenterMembersInjector;

import javax.inject.Provider;

import app.session.PreferencesManager;
import app.session.Repository;
import app.session.SessionManager;

public final class AddDomainPresenter_Factory implements Factory<AddDomainPresenter> {
  /**
   * Each provider feeds exactly one step of get: the first two go to the constructor and the
   * remaining six to the member injectors.
   */
  public final Provider<Bundle> bundleProvider;

  public final Provider<FirewallApiClient> repositoryProvider;

  public final Provider<DialogHelper> settingsProvider;

  public final Provider<SessionManager> vpnStateProvider;

  public final Provider<Repository> profileProvider;

  public final Provider<PreferencesManager> serverProvider;

  public final Provider<BillingManager> connectionProvider;

  public final Provider<KSFacade> facadeProvider;

  public AddDomainPresenter_Factory(Provider<Bundle> bundleProvider,
      Provider<FirewallApiClient> repositoryProvider, Provider<DialogHelper> settingsProvider,
      Provider<SessionManager> vpnStateProvider, Provider<Repository> profileProvider,
      Provider<PreferencesManager> serverProvider, Provider<BillingManager> connectionProvider,
      Provider<KSFacade> facadeProvider) {
    this.bundleProvider = bundleProvider;
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
    this.vpnStateProvider = vpnStateProvider;
    this.profileProvider = profileProvider;
    this.serverProvider = serverProvider;
    this.connectionProvider = connectionProvider;
    this.facadeProvider = facadeProvider;
  }

  @Override
  public AddDomainPresenter get() {
    // The presenter is constructed before any injection, so its constructor cannot rely on the
    // members injected on the following lines.
    AddDomainPresenter instance = newInstance(bundleProvider.get(),repositoryProvider.get());
    PresenterMembersInjector.injectNavigator(instance, settingsProvider.get());
    PresenterMembersInjector.injectInteractor(instance, vpnStateProvider.get());
    PresenterMembersInjector.injectRepository(instance, profileProvider.get());
    PresenterMembersInjector.injectCoordinator(instance, serverProvider.get());
    PresenterMembersInjector.injectDispatcher(instance, connectionProvider.get());
    PresenterMembersInjector.injectFacade(instance, facadeProvider.get());
    return instance;
  }

  /**
   * Static builder taking the same parameters in the same order as the constructor.
   */
  public static AddDomainPresenter_Factory create(Provider<Bundle> bundleProvider,
      Provider<FirewallApiClient> repositoryProvider, Provider<DialogHelper> settingsProvider,
      Provider<SessionManager> vpnStateProvider, Provider<Repository> profileProvider,
      Provider<PreferencesManager> serverProvider, Provider<BillingManager> connectionProvider,
      Provider<KSFacade> facadeProvider) {
    return new AddDomainPresenter_Factory(bundleProvider, repositoryProvider, settingsProvider, vpnStateProvider, profileProvider, serverProvider, connectionProvider, facadeProvider);
  }

  /**
   * Creates a presenter with only its constructor dependencies; callers must inject the remaining
   * members themselves.
   */
  public static AddDomainPresenter newInstance(Bundle bundle, FirewallApiClient repository) {
    return new AddDomainPresenter(bundle, repository);
  }
}
