package app.domain;

import android.os.Bundle;

import b9.c_2;

import com.dordezo.dnsfirewall.ui.screens.customlist.add.AddDomainFragment;

import r9.a_2;

/**
 * Supplies the add-domain screen's arguments Bundle, built from the fragment each time get() is
 * called.
 */
public final class AddDomainArgsFactory implements c_2<Bundle> {
  public final a_2<AddDomainFragment> fragmentProvider;

  public AddDomainArgsFactory(a_2<AddDomainFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public Bundle get() {
    return provideArguments(fragmentProvider.get());
  }

  public static AddDomainArgsFactory create(a_2<AddDomainFragment> fragmentProvider) {
    return new AddDomainArgsFactory(fragmentProvider);
  }

  /**
   * Delegates to AddDomainArgs.Companion.fromFragment.
   */
  public static Bundle provideArguments(AddDomainFragment fragment) {
    return AddDomainArgs.Companion.fromFragment(fragment);
  }
}
