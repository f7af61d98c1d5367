package app.domain;

import android.os.Bundle;

import api.ApiManager;

import b9.c_2;

import app.billing.BillingManager;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.VPNUFacade;

import app.helpers.DialogHelper;

import app.mvp.PresenterMembersInjector;

import r9.a_2;

import session.PreferencesManager;
import app.session.Repository;
import app.session.SessionManager;

/**
 * Builds AddDomainPresenter from its providers. Each get() calls every provider once and returns a
 * new presenter.
 */
public final class AddDomainPresenter_Factory implements c_2<AddDomainPresenter> {
  public final a_2<Bundle> bundleProvider;

  public final a_2<ApiManager> repositoryProvider;

  public final a_2<DialogHelper> settingsProvider;

  public final a_2<SessionManager> vpnStateProvider;

  public final a_2<Repository> profileProvider;

  public final a_2<PreferencesManager> serverProvider;

  public final a_2<BillingManager> connectionProvider;

  public final a_2<VPNUFacade> facadeProvider;

  public AddDomainPresenter_Factory(a_2<Bundle> bundleProvider,
      a_2<ApiManager> repositoryProvider, a_2<DialogHelper> settingsProvider,
      a_2<SessionManager> vpnStateProvider, a_2<Repository> profileProvider,
      a_2<PreferencesManager> serverProvider, a_2<BillingManager> connectionProvider,
      a_2<VPNUFacade> facadeProvider) {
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
    // Only the bundle and ApiManager go through the constructor; everything else is set afterwards
    // by injectors.
    AddDomainPresenter instance = newInstance(bundleProvider.get(),repositoryProvider.get());
    // The provider field names do not match their types, for example settingsProvider supplies the
    // DialogHelper used as navigator, so keep the order of arguments and injector calls in step
    // with create().
    PresenterMembersInjector.injectNavigator(instance, settingsProvider.get());
    PresenterMembersInjector.injectInteractor(instance, vpnStateProvider.get());
    PresenterMembersInjector.injectRepository(instance, profileProvider.get());
    PresenterMembersInjector.injectCoordinator(instance, serverProvider.get());
    PresenterMembersInjector.injectDispatcher(instance, connectionProvider.get());
    PresenterMembersInjector.injectFacade(instance, facadeProvider.get());
    return instance;
  }

  public static AddDomainPresenter_Factory create(a_2<Bundle> bundleProvider,
      a_2<ApiManager> repositoryProvider, a_2<DialogHelper> settingsProvider,
      a_2<SessionManager> vpnStateProvider, a_2<Repository> profileProvider,
      a_2<PreferencesManager> serverProvider, a_2<BillingManager> connectionProvider,
      a_2<VPNUFacade> facadeProvider) {
    return new AddDomainPresenter_Factory(bundleProvider, repositoryProvider, settingsProvider, vpnStateProvider, profileProvider, serverProvider, connectionProvider, facadeProvider);
  }

  public static AddDomainPresenter newInstance(Bundle bundle, ApiManager repository) {
    return new AddDomainPresenter(bundle, repository);
  }
}
