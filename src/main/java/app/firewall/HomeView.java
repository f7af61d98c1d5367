/*
 * Declares the callbacks the home screen's view implements. ViewDefaults holds static helpers that
 * call toggleState or updateUI after replacing chosen arguments with defaults, selected through a
 * bit mask.
 */
package app.firewall;

import com.dordezo.dnsfirewall.ui.customview.firewalltoggle.FirewallToggle;

import app.mvp.BaseView;

public interface HomeView extends BaseView {
    void updateUI(boolean isNeedToCheckUserAccess);
    void toggleState(FirewallToggle.ConnectionState connectionState, boolean isVpnConnectedExternally);
    void showTurnOnStatisticDialog(boolean showCheckBox);
    void showVpnConnectedWarning();
    void updateStatistic();
    
    final class ViewDefaults {
        // Default-argument bridges: each set bit of the mask selects the default for that parameter
        public static void toggleState(HomeView homeView, FirewallToggle.ConnectionState connectionState, boolean isVpnConnectedExternally, int defaultsMask, Object obj) {
            // A non-null final argument is rejected before any default is applied.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: toggleState");
            }
            // Bit 1 replaces connectionState with null and bit 2 replaces isVpnConnectedExternally
            // with false; mask 3 always calls toggleState(null, false), and mask 0 passes both
            // arguments through unchanged.
            if ((defaultsMask & 1) != 0) {
                connectionState = null;
            }
            if ((defaultsMask & 2) != 0) {
                isVpnConnectedExternally = false;
            }
            homeView.toggleState(connectionState, isVpnConnectedExternally);
        }
        
        public static void updateUI(HomeView homeView, boolean isNeedToCheckUserAccess, int defaultsMask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateUI");
            }
            // Only bit 1 is read; it makes isNeedToCheckUserAccess false.
            if ((defaultsMask & 1) != 0) {
                isNeedToCheckUserAccess = false;
            }
            homeView.updateUI(isNeedToCheckUserAccess);
        }
    }
}
