/*
 * Read-only values and user actions of the account tab, called on its presenter.
 */
package account

import app.mvp.PresenterLifecycle
import app.promo.PurchaseInfo

/**
 * The account tab's presenter: the signed-in plan, the purchase list and the account actions.
 */
interface AccountPresenterApi : PresenterLifecycle<AccountView> {
    /**
     * Nullable: null is an answer separate from false, as with isSalesBannerViewed.
     */
    val isRestorePossible: Boolean?
    val purchases: ArrayList<PurchaseInfo>
    val planStatus: String?
    val userName: String?
    val isMdLifetimeActive: Boolean
    val isLifetimeSubscription: Boolean
    val isUpdated: Boolean
    val findUnlimitedPurchase: PurchaseInfo?
    fun isGuest(): Boolean
    fun isTrialPeriod(): Boolean
    fun isSalesBannerViewed(): Boolean?
    fun showEmaIfGuest()
    fun restorePurchases()
    /**
     * purchaseId may be null.
     */
    fun openPurchase(purchaseId: String?)
    fun logout()
}
