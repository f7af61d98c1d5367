/*
 * Assigns a presenter to a MainActivity's presenter field; it does not create or start the
 * presenter.
 */
package app.mainactivity;

import com.dordezo.dnsfirewall.ui.mainactivity.MainActivity;


public final class MainActivityMembersInjector {
    public static void injectView(MainActivity view,
                                  MainPresenterContract presenter) {
        view.presenter = presenter;
    }
}
