/*
 * Static setters that copy a supplied helper straight into one field of a BaseActivity, with no
 * checks on the value.
 */
package app.injection;

import com.dordezo.dnsfirewall.ui.base.BaseActivity;

import app.session.PreferencesManager;

import app.helpers.DialogHelper;


public final class ActivityMembersInjector {
    /**
     * Writes the DialogHelper into dialogProvider and replaces any earlier reference; a null
     * argument is stored as given.
     */
    public static void injectViewModelFactory(BaseActivity activity, DialogHelper dialogHelper) {
        activity.dialogProvider = dialogHelper;
    }

    public static void injectAndroidInjector(BaseActivity activity, PreferencesManager preferencesManager) {
        activity.preferencesManager = preferencesManager;
    }
}
