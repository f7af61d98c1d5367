/*
 * The contract between the home screen and its presenter. The screen reads the current VPN status
 * and DNS figures from it, and forwards taps on the protection toggle. The nested defaults class
 * lets Java callers call toggleClicked with arguments left to their defaults, picked by a bit
 * mask.
 */
package app.firewall;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnStatus;
import com.dordezo.dnsfirewall.repository.model.api.APIDnsStatistic;

import app.mvp.PresenterLifecycle;

public interface HomePresenterApi extends PresenterLifecycle<HomeView> {
    VpnStatus getStatus();
    APIDnsStatistic getStatistic();
    void toggleClicked(boolean isVpnConnectedExternally, boolean needShowExternalVpnWarning);
    
    /**
     * Holds only a static helper and no state.
     */
    final class PresenterDefaults {
        // Default-argument bridge: each set bit of the mask selects the default for that parameter
        public static void toggleClicked(HomePresenterApi homePresenter, boolean isVpnConnectedExternally, boolean needShowExternalVpnWarning, int defaultsMask, Object obj) {
            // A non-null obj marks a super call, which this bridge rejects.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: toggleClicked");
            }
            // Bit 1 resets isVpnConnectedExternally and bit 2 resets needShowExternalVpnWarning,
            // both to false. Mask 3 resets both.
            if ((defaultsMask & 1) != 0) {
                isVpnConnectedExternally = false;
            }
            if ((defaultsMask & 2) != 0) {
                needShowExternalVpnWarning = false;
            }
            // Example: mask 2 with (true, true) ends in toggleClicked(true, false).
            homePresenter.toggleClicked(isVpnConnectedExternally, needShowExternalVpnWarning);
        }
    }
}
