/*
 * Presenter for the account screen that lists purchasable products, starts purchase flows and
 * handles logout. Each resume loads the product list through refreshPurchases, which redraws the
 * view and then opens any pending product id. A pending id comes from the creation bundle or from
 * a broadcast. openPurchase sends the user to an upgrade screen or starts billing with this
 * presenter as the result listener. A completed purchase goes through restorePurchase to the
 * backend, which clears the cached lists so the next refresh fetches them again.
 */
package com.dordezo.dnsfirewall.ui.screens.main.account

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import app.billing.BillingManager
import com.android.billingclient.api.Purchase
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.app.FwApplication
import com.dordezo.dnsfirewall.repository.exceptions.FwPurchaseException
import com.dordezo.sdk.emaui.api.EMAHelper
import com.dordezo.sdk.emaui.model.EMAResult
import account.AccountPresenterApi
import account.AccountView
import app.helpers.StringResources
import app.helpers.getPlanStatusText
import app.helpers.toArrayList
import app.helpers.toPurchaseItem
import app.mvp.BasePresenter
import api.model.BillingPeriod
import app.promo.PurchaseInfo
import app.rx.RxSchedulers

/**
 * Acts as both the screen's presenter and the billing result listener, so purchase outcomes come
 * back through onPurchased and onError.
 */
class AccountPresenter(bundle: Bundle?) : BasePresenter<AccountView>(),
    AccountPresenterApi, BillingManager.PurchaseResultListener {

    /**
     * Product id waiting to be opened once products are known; openPurchase sets it to null so it
     * opens only once.
     */
    private var purchaseId: String? = null
    /**
     * Stays false until a product fetch finishes, whether it succeeds or fails, and goes back to
     * false after a purchase is posted.
     */
    private var updated: Boolean = false
    /**
     * Cached products without MD bundles, sorted by descending priority; while it is non-empty and
     * no MD lifetime is active, refreshPurchases reuses it instead of fetching.
     */
    private var purchaseList: ArrayList<PurchaseInfo> = ArrayList()

    init {
        purchaseId = bundle?.getString("BUNDLE_PURCHASE_ID")
    }

    /**
     * Lets other components ask for a purchase while the screen is resumed; the id goes through
     * the same openPurchase path as the bundle id.
     */
    private val buyBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            openPurchase(intent.getStringExtra("BUNDLE_PURCHASE_ID"))
        }
    }

    override val isRestorePossible: Boolean?
        get() = fwFacade.isRestorePossible()

    override val purchases: ArrayList<PurchaseInfo>
        get() = purchaseList

    override val planStatus: String?
        get() = preferencesManager.accountStatus?.getPlanStatusText(!isTrialPeriod())

    override val userName: String?
        get() = preferencesManager.accountUserInfo?.userName

    /**
     * True only when the status is a lifetime subscription that is also an MD lifetime; a null
     * status gives false.
     */
    override val isMdLifetimeActive: Boolean
        get() = preferencesManager.accountStatus?.let {
            it.isLifetimeSubscription && it.isMdLifetime
        } ?: false

    /**
     * Lifetime without MD; a null status gives false.
     */
    override val isLifetimeSubscription: Boolean
        get() = preferencesManager.accountStatus.let {
            it != null && it.isLifetimeSubscription && !it.isMdLifetime
        }

    override val isUpdated: Boolean
        get() = updated

    override val findUnlimitedPurchase: PurchaseInfo?
        get() = purchaseManager.findUnlimitedPurchase()

    override fun isGuest(): Boolean = preferencesManager.isGuest

    override fun isTrialPeriod(): Boolean = preferencesManager.accountStatus?.isTrialPeriod ?: false

    /**
     * Registered users stay on the screen; only guests are sent to the EMA flow.
     */
    override fun showEmaIfGuest() {
        if (!isGuest()) return

        view?.baseRouter?.showEma(
            view?.baseFragment
        )
    }

    /**
     * Runs after a successful logout, so the app ends up with a guest session instead of none.
     */
    private fun loginAsGuest() {
        view?.showProgressDialog()
        disposables?.add(
            EMAHelper.getGuestLoginHelper("vendor.example")
                .loginGuestAsync()
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                    { emaResult: EMAResult ->
                        FwApplication.application.appsFlyerHelper.trackFirstLogin()
                        // Guest state and user info are saved before the statuses are fetched
                        // again (as MainActivity does on resume): the open account tab redraws
                        // when the new account status is saved, and home reads the firewall status.
                        preferencesManager.isGuest = emaResult.isGuestLogin
                        preferencesManager.accountUserInfo = emaResult.ksAccountUserInfo
                        fwFacade.refreshStatus()
                        fwFacade.refreshAccountStatus()
                        // Reopens the account screen through the deep link, so it shows the new
                        // guest account.
                        view?.baseActivity?.let { view?.baseRouter?.handleDeepLink(it, "dnsfirewall://internal_open_account", preferencesManager) }
                        view?.hideProgressDialog()
                    },
                    {
                        view?.hideProgressDialog()
                        handleError(it)
                        // If guest login fails, one back-stack entry is dropped so the user leaves
                        // the account screen.
                        view?.baseRouter?.popBackStack(1)
                    })
        )
    }

    override fun isSalesBannerViewed(): Boolean? = fwFacade.isSalesBannerViewed()

    /**
     * The result is ignored; the screen is simply reopened through the account deep link.
     */
    override fun hideLoading(emaResult: EMAResult) {
        view?.baseActivity?.let { view?.baseRouter?.handleDeepLink(it, "dnsfirewall://internal_open_account", preferencesManager) }
    }

    override fun onResume() {
        super.onResume()
        refreshPurchases()
        view?.baseActivity?.let { activity ->
            val filter = IntentFilter("BROADCAST_BUY_PURCHASE_ID")
            // From Android 13 an export flag can be passed; RECEIVER_NOT_EXPORTED limits delivery
            // to broadcasts sent from inside the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(buyBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                activity.registerReceiver(buyBroadcastReceiver, filter)
            }
        }
        // The account data is refreshed on every resume, after the receiver is registered.
        fwFacade.startListening()
    }

    /**
     * Restores every purchase result that is emitted; an empty result still shows the restore
     * message and hides the progress.
     */
    override fun restorePurchases() {
        view?.showProgressDialog()
        disposables?.add(
            purchaseManager.observePurchaseResults()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                    { purchases ->
                        if (purchases.value != null) {
                            // showResult is true so the user sees the restore message after the
                            // backend accepts the purchase.
                            purchases.value?.let { restorePurchase(it, true) }
                        } else {
                            view?.hideProgressDialog()
                            view?.showToast(R.string.RESTORE_ALERT_MESSAGE)
                        }
                    },
                    { throwable ->
                        view?.hideProgressDialog()
                        handleError(throwable)
                    })
        )
    }

    override fun onPurchased(purchase: Purchase) {
        // Matches on the purchase's first product id; if no product matches, null is still passed
        // to both trackers.
        val skuDetails: PurchaseInfo? =
            purchaseManager.skuDetailsList.firstOrNull { it.purchaseId == purchase.products.firstOrNull() }
        //track purchase
        FwApplication.application.firebaseAnalyticsHelper.logPurchase(skuDetails)
        FwApplication.application.appsFlyerHelper.trackPurchase(skuDetails)

        restorePurchase(purchase)
    }

    override fun onError(code: Int, msg: String) {
        view?.hideProgressDialog()
        // Billing failures are wrapped in FwPurchaseException so they go through the same error
        // handling as other failures.
        handleError(FwPurchaseException(code, msg))
    }

    /**
     * Posts the purchase to the backend, then resets the caches so the list reflects the new
     * entitlements.
     */
    fun restorePurchase(purchase: Purchase, showResult: Boolean = false) {
        view?.showProgressDialog()
        disposables?.add(
            fwFacade.buyItem(purchase.toPurchaseItem())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({
                    view?.hideProgressDialog()
                    if (showResult) view?.showToast(R.string.RESTORE_ALERT_MESSAGE)

                    // Emptying purchaseList makes the refreshPurchases call below take the fetch
                    // path instead of the cached one.
                    purchaseManager.clearLists()
                    purchaseList.clear()
                    // The view is redrawn in the not-updated state before the new fetch finishes.
                    updated = false
                    view?.updatePurchases()

                    refreshPurchases()
                }, {
                    view?.hideProgressDialog()
                    handleError(it)
                })
        )
    }

    private fun refreshPurchases() {
        // With an MD lifetime active, products are fetched again on every resume even when the
        // list is cached.
        if (!purchaseList.isNullOrEmpty() && !isMdLifetimeActive) {
            view?.updatePurchases()
            openPurchase(purchaseId)
        } else {
            disposables?.add(
                purchaseManager.fetchSkuDetails()
                    .map {
                        // An empty fetch result leaves the previous list in place, but updated
                        // still becomes true.
                        if (it.isNotEmpty()) {
                            purchaseList =
                                it.filterNot { item -> item.isMdBundle }
                                    .sortedWith(Comparator { lhs, rhs ->
                                        compareValues(rhs.priority, lhs.priority)
                                    }).toArrayList()
                        }
                        return@map Unit
                    }
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(
                        {
                            updated = true
                            view?.updatePurchases()
                            openPurchase(purchaseId)
                        }, { throwable ->
                            updated = true
                            view?.updatePurchases()
                            handleError(throwable)
                        })
            )
        }
    }

    override fun openPurchase(purchaseId: String?) {
        // A null or empty id does nothing and leaves any earlier pending id in place.
        if (purchaseId.isNullOrEmpty()) return

        // The id is cleared before the lookup, so it is consumed even if no product matches it.
        this.purchaseId = null
        view?.removeArgument("BUNDLE_PURCHASE_ID")

        val skuDetails: PurchaseInfo? =
            purchaseManager.skuDetailsList.firstOrNull { skuDetailsItem -> skuDetailsItem.purchaseId == purchaseId }

        skuDetails?.let {
            // A lifetime MD bundle always goes to the upgrade screen with an empty first argument,
            // never straight to billing.
            if (it.isMdBundle && it.billingCycle == BillingPeriod.INFINITY) {
                view?.baseRouter?.showUpgradeToMd(
                    "",
                    purchaseId,
                    true
                )
                return
            }
            // If the user holds a purchase that this product can replace, the upgrade screen gets
            // both ids instead of a direct buy.
            val oldSKU = purchaseManager.findUpgradablePurchase(purchaseId)?.purchaseId
            if (oldSKU != null) {
                view?.baseRouter?.showUpgradeToMd(purchaseId, oldSKU)
            } else {
                // Passing this presenter as the listener routes the outcome to onPurchased or
                // onError.
                view?.baseActivity?.let { activity ->
                    purchaseManager.buy(purchaseId, activity, this)
                }
            }
        }
    }

    /**
     * Asks for confirmation, logs out and signs in again as a guest
     */
    @SuppressLint("CheckResult")
    override fun logout() {
        // The dialog can't be dismissed by tapping outside it, and the progress dialog stays open
        // after logout until loginAsGuest finishes or fails.
        dialogProvider.showDialog(
            view?.baseActivity,
            cancelable = false,
            title = StringResources.getString(R.string.LOG_OUT),
            positiveListener = { dialog, _ ->
                dialog.dismiss()
                view?.showProgressDialog()
                fwFacade.logoutCompletable()
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe({
                        // Stored before the guest login starts, so this is already set even if the
                        // guest login fails.
                        preferencesManager.saveBooleanPreference("PREF_SKIP_SPLASH_XAUTH", true)
                        loginAsGuest()
                    }, {
                        view?.hideProgressDialog()
                        handleError(it)
                    })
            },
            negativeListener = { dialog, _ -> dialog.dismiss() })
    }

    override fun onDestroy() {
        // Unregisters the receiver registered in onResume, then drops the cached products before
        // the base cleanup.
        view?.baseActivity?.unregisterReceiver(buyBroadcastReceiver)
        purchaseList.clear()
        super.onDestroy()
    }

    companion object
}
