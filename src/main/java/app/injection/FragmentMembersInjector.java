/*
 * Static setters that copy a DialogHelper into a BaseFragment's dialogProvider and a
 * PreferencesManager into its preferencesManager; each method's own VDB only has to match the
 * fragment's binding type.
 */
package app.injection;

import androidx.databinding.ViewDataBinding;

import com.dordezo.dnsfirewall.ui.base.BaseFragment;

import app.session.PreferencesManager;

import app.helpers.DialogHelper;


public final class FragmentMembersInjector<VDB extends ViewDataBinding> {
    public static <VDB extends ViewDataBinding> void injectViewModelFactory(BaseFragment<VDB> fragment, DialogHelper dialogHelper) {
        fragment.dialogProvider = dialogHelper;
    }

    /**
     * Overwrites whatever preferencesManager the fragment held before; null is stored unchanged.
     */
    public static <VDB extends ViewDataBinding> void injectAndroidInjector(BaseFragment<VDB> fragment, PreferencesManager preferencesManager) {
        fragment.preferencesManager = preferencesManager;
    }
}
