/*
 * Drives the upgrade screen. It reads two product IDs and an only-upgrade flag from the arguments,
 * fetches product details through the purchase manager when its cached list is empty, and matches
 * products by ID. If the needed products are found it asks the view to draw them; otherwise it
 * pops the screen. Selecting a product starts billing, whose result returns through onPurchased or
 * onError; a completed purchase is verified with the backend before the screen closes.
 */
package com.dordezo.dnsfirewall.ui.screens.upgradetomd

import android.os.Bundle
import app.billing.BillingManager
import com.android.billingclient.api.Purchase
import com.evernote.android.state.StateReflection
import com.dordezo.dnsfirewall.app.FwApplication
import com.dordezo.dnsfirewall.repository.exceptions.FwPurchaseException
import app.helpers.toPurchaseItem
import app.mvp.BasePresenter
import app.promo.PurchaseInfo
import app.rx.RxSchedulers

class UpgradeToMdPresenter(bundle: Bundle?) : BasePresenter<UpgradeToMdView>(), UpgradeToMdPresenterContract, BillingManager.PurchaseResultListener {
    /**
     * The state saver reads and writes this field by reflection under this exact name, so renaming
     * it makes save and restore throw.
     */
    @StateReflection
    private var mdPurchaseSelected: Boolean = false

    private val purchaseId: String = bundle?.getString("BUNDLE_PURCHASE") ?: ""
    private val mdPurchaseId: String = bundle?.getString("BUNDLE_PURCHASE_MD") ?: ""
    private val onlyUpgradeAvailable: Boolean = bundle?.getBoolean("BUNDLE_ONLY_UPGRADE_AVAILABLE") ?: false
    private var purchaseItem: PurchaseInfo? = null
    private var mdPurchaseItem: PurchaseInfo? = null

    companion object {}

    /**
     * Runs for any verification result: hides progress, clears the purchase manager's lists and
     * pops one screen.
     */
    private fun onPurchaseVerified(success: Boolean) {
        view?.hideProgressDialog()
        purchaseManager.clearLists()
        view?.baseRouter?.popBackStack(1)
    }

    private fun onPurchaseVerifyError(t: Throwable) {
        view?.hideProgressDialog()
        handleError(t)
    }

    private fun onProductsLoaded(products: ArrayList<PurchaseInfo>) {
        resolvePurchases()
    }

    private fun onProductsLoadError(t: Throwable) {
        handleError(t)
    }

    fun verifyPurchase(purchase: Purchase) {
        view?.showProgressDialog()

        disposables?.add(fwFacade.buyItem(purchase.toPurchaseItem())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(::onPurchaseVerified, ::onPurchaseVerifyError)
        )
    }

    override fun onPurchased(purchase: Purchase) {
        // Matches the cached product to the purchase's first product ID for analytics;
        // purchaseInfo is null when nothing matches and is passed on as is.
        val purchaseInfo = purchaseManager.skuDetailsList.firstOrNull { it.purchaseId == purchase.products.firstOrNull() }
        FwApplication.getInstance().firebaseAnalyticsHelper.logPurchase(purchaseInfo)
        FwApplication.getInstance().appsFlyerHelper.trackPurchase(purchaseInfo)
        verifyPurchase(purchase)
    }

    override fun selectPurchase(mdPurchaseSelected: Boolean) {
        this.mdPurchaseSelected = mdPurchaseSelected
        // Update the view to show the correct card is selected.
        view?.updatePurchasesSelected(isMdPurchaseSelected())
        // buy runs only while the view has an activity, with this presenter as the result
        // listener.
        view?.baseActivity?.also { purchaseManager.buy(if (mdPurchaseSelected) mdPurchaseId else purchaseId, it, this) }
    }

    override fun onCreateView() {
        super.onCreateView()
        if (purchaseManager.skuDetailsList.isEmpty()) {
            disposables?.add(purchaseManager.fetchSkuDetails()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(::onProductsLoaded, ::onProductsLoadError)
            )
        } else {
            resolvePurchases()
        }
    }

    override fun onError(errorCode: Int, error: String) {
        view?.hideProgressDialog()
        handleError(FwPurchaseException(errorCode, error))
    }

    fun resolvePurchases() {
        purchaseItem = purchaseManager.skuDetailsList.firstOrNull { it.purchaseId == purchaseId }
        mdPurchaseItem = purchaseManager.skuDetailsList.firstOrNull { it.purchaseId == mdPurchaseId }

        // Leave the screen when the products to show are missing.
        if (purchaseItem != null || onlyUpgradeAvailable) {
            // The upgrade product is needed in every case; the regular product is needed only when
            // the regular card is shown.
            if (mdPurchaseItem == null) {
                view?.baseRouter?.popBackStack(1)
            } else {
                view?.updateUI()
            }
        } else {
            view?.baseRouter?.popBackStack(1)
        }
    }

    /**
     * The only-upgrade flag forces the upgrade choice, whatever card was tapped.
     */
    override fun isMdPurchaseSelected(): Boolean = mdPurchaseSelected || onlyUpgradeAvailable

    /**
     * Repeats the selection with the current choice, which starts the billing flow again for that
     * product.
     */
    override fun continuePurchase() = selectPurchase(isMdPurchaseSelected())

    override fun isOnlyUpgradeAvailable(): Boolean = onlyUpgradeAvailable

    override fun getPurchaseItem(): PurchaseInfo? = purchaseItem

    /**
     * Throws if called before resolvePurchases has found the upgrade product.
     */
    override fun getMdPurchaseItem(): PurchaseInfo = mdPurchaseItem!!
}
