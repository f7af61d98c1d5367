package app.mainactivity;

import com.dordezo.dnsfirewall.ui.mainactivity.MainActivity;

import app.members.MembersInjector;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
    /**
     * Assigns the presenter directly to the activity field, and a null argument is stored as
     * given.
     */
    public static void injectView(MainActivity view,
                                  MainPresenterContract presenter) {
        view.presenter = presenter;
    }
}
