/*
 * Gives an UpgradeToMdFragment its presenter by calling setPresenter with the
 * UpgradeToMdPresenterContract value that the caller passes in.
 */
package upgradetomd;

import com.dordezo.dnsfirewall.ui.screens.upgradetomd.UpgradeToMdFragment;
import com.dordezo.dnsfirewall.ui.screens.upgradetomd.UpgradeToMdPresenterContract;

/** Writes UpgradeToMdFragment's presenter. */
public final class UpgradeToMdFragment_MembersInjector {

    public static void injectPresenter(UpgradeToMdFragment instance, UpgradeToMdPresenterContract value) {
        instance.setPresenter(value);
    }
}
