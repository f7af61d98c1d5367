/*
 * Sets an AddDomainFragment's presenter field directly, so that field must stay visible to this
 * class.
 */
package app.domain;

import com.dordezo.dnsfirewall.ui.screens.customlist.add.AddDomainFragment;

public final class AddDomainFragment_MembersInjector {
  public static void injectPresenter(AddDomainFragment instance, AddDomainView presenter) {
    instance.presenter = presenter;
  }
}
