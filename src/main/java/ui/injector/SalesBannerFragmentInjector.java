/*
 * Sets the fragment's fwFacade field directly to the given SessionManager; nothing else is wired
 * here.
 */
package ui.injector;

import com.dordezo.dnsfirewall.ui.screens.salesbanner.SalesBannerFragment;

import app.session.SessionManager;


public final class SalesBannerFragmentInjector {
	public static void injectFragment(SalesBannerFragment fragment, SessionManager fwFacade) {
		fragment.fwFacade = fwFacade;
	}
}
