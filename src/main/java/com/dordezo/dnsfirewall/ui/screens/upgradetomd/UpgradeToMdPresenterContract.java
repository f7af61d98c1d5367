/*
 * Lifecycle calls plus a two-way purchase choice, which selectPurchase sets and
 * isMdPurchaseSelected reads, along with the two purchase items and the continue action.
 */
package com.dordezo.dnsfirewall.ui.screens.upgradetomd;

import app.mvp.PresenterLifecycle;
import app.promo.PurchaseInfo;

/**
 * The upgrade-to-bundle screen's presenter (UpgradeToMdPresenter).
 */
public interface UpgradeToMdPresenterContract extends PresenterLifecycle<UpgradeToMdView> {
    void selectPurchase(boolean mdPurchaseSelected);

    boolean isMdPurchaseSelected();

    void continuePurchase();

    boolean isOnlyUpgradeAvailable();

    PurchaseInfo getPurchaseItem();

    PurchaseInfo getMdPurchaseItem();
}
