/*
 * Sets a SettingsFragment's presenter through setPresenter, passing the given SettingsPresenterApi
 * value straight through.
 */
package settings;

import com.dordezo.dnsfirewall.ui.screens.main.settings.SettingsFragment;

/** Writes SettingsFragment's presenter. */
public final class SettingsFragment_MembersInjector {

    public static void injectPresenter(SettingsFragment instance, SettingsPresenterApi value) {
        instance.setPresenter(value);
    }
}
