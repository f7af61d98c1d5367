/*
 * Makes PreferencesManager objects without any dependencies. The factory holds no state, and get()
 * calls newPreferencesManager, which runs the no-argument constructor, so any sharing of one
 * instance comes from how the factory is bound.
 */
package session;

import app.session.PreferencesManager;
import dagger.internal.Factory;

/** Dagger factory of the PreferencesManager singleton. */
public final class PreferencesManagerFactory implements Factory<PreferencesManager> {
    public PreferencesManagerFactory() {
    }

    @Override
    public PreferencesManager get() {
        return newPreferencesManager();
    }

    public static PreferencesManagerFactory create() {
        return new PreferencesManagerFactory();
    }

    public static PreferencesManager newPreferencesManager() {
        return new PreferencesManager();
    }
}
