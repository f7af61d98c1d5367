package app.domain;

import com.dordezo.dnsfirewall.ui.screens.customlist.add.AddDomainFragment;

import y8.a_2;

public final class AddDomainFragment_MembersInjector implements a_2<AddDomainFragment> {
  /**
   * Assigns the presenter straight into the fragment's presenter field.
   */
  public static void injectPresenter(AddDomainFragment instance, AddDomainView presenter) {
    instance.presenter = presenter;
  }
}
