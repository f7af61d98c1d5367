/*
 * Hands a SessionManager to a MainScreenFragment through its setFwFacade method, using the value
 * the caller passes.
 */
package main;

import app.session.SessionManager;
import com.dordezo.dnsfirewall.ui.screens.main.MainScreenFragment;

/** Writes MainScreenFragment's SessionManager (field fwFacade). */
public final class MainScreenFragment_MembersInjector {

    public static void injectSessionManager(MainScreenFragment instance, SessionManager value) {
        instance.setFwFacade(value);
    }
}
