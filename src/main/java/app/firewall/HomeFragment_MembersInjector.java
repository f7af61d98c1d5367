/*
 * Assigns the given presenter straight to the fragment's presenter field, with no null check.
 */
package app.firewall;

import com.dordezo.dnsfirewall.ui.screens.main.home.HomeFragment;


public final class HomeFragment_MembersInjector {
    public static void injectPresenter(HomeFragment instance, HomePresenterApi presenter) {
        instance.presenter = presenter;
    }
}
