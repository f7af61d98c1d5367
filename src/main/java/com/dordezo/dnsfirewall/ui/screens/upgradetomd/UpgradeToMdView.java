/*
 * Two presenter calls: one passes the current selection as a flag, the other refreshes without
 * arguments.
 */
package com.dordezo.dnsfirewall.ui.screens.upgradetomd;

import app.mvp.BaseView;

/**
 * The upgrade-to-bundle screen's view (UpgradeToMdFragment).
 */
public interface UpgradeToMdView extends BaseView {
    void updatePurchasesSelected(boolean isMdSelected);

    void updateUI();
}
