/*
 * Supplies an AddDomainFragment's arguments Bundle as a Dagger Factory. Each get call asks the
 * fragment provider for the fragment and passes it to provideArguments, which reads the bundle
 * through AddDomainArgs.
 */
package app.domain;

import android.os.Bundle;

import dagger.internal.Factory;

import com.dordezo.dnsfirewall.ui.screens.customlist.add.AddDomainFragment;

import javax.inject.Provider;

public final class AddDomainArgsFactory implements Factory<Bundle> {
  public final Provider<AddDomainFragment> fragmentProvider;

  public AddDomainArgsFactory(Provider<AddDomainFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public Bundle get() {
    return provideArguments(fragmentProvider.get());
  }

  /**
   * Static builder used in place of the constructor.
   */
  public static AddDomainArgsFactory create(Provider<AddDomainFragment> fragmentProvider) {
    return new AddDomainArgsFactory(fragmentProvider);
  }

  public static Bundle provideArguments(AddDomainFragment fragment) {
    return AddDomainArgs.Companion.getFragmentArguments(fragment);
  }
}
