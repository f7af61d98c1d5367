/*
 * Pulls the UpgradeToMd screen's arguments out of the fragment that the fragment provider returns,
 * by way of provideArguments and getArguments(). The result is the fragment's own Bundle rather
 * than a cached copy. A fragment that was given no arguments yields null, so callers of get() must
 * handle null.
 */
package upgradetomd;

import android.os.Bundle;

import com.dordezo.dnsfirewall.ui.screens.upgradetomd.UpgradeToMdFragment;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Supplies the screen's arguments Bundle, read from the fragment each time get() is called. */
public final class UpgradeToMdArgsFactory implements Factory<Bundle> {
    public final Provider<UpgradeToMdFragment> fragmentProvider;

    public UpgradeToMdArgsFactory(Provider<UpgradeToMdFragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public Bundle get() {
        return provideArguments(fragmentProvider.get());
    }

    public static UpgradeToMdArgsFactory create(Provider<UpgradeToMdFragment> fragmentProvider) {
        return new UpgradeToMdArgsFactory(fragmentProvider);
    }

    public static Bundle provideArguments(UpgradeToMdFragment fragment) {
        return fragment.getArguments();
    }
}
