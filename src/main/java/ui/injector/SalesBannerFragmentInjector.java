package ui.injector;

import com.dordezo.dnsfirewall.ui.screens.salesbanner.SalesBannerFragment;

import app.session.SessionManager;

import y8.a_2;

/**
 * Injection only assigns the session manager; it performs no other setup.
 */
public final class SalesBannerFragmentInjector implements a_2<SalesBannerFragment> {
	public static void injectFragment(SalesBannerFragment fragment, SessionManager fwFacade) {
		fragment.fwFacade = fwFacade;
	}
}
