package app.firewall;

import com.dordezo.dnsfirewall.ui.screens.main.home.HomeFragment;

import injector.MembersInjector;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
    /**
     * Writes the field directly, so HomeFragment.presenter must stay public.
     */
    public static void injectPresenter(HomeFragment instance, HomePresenter2 presenter) {
        instance.presenter = presenter;
    }
}
