/*
 * Loads purchasable products through a store-specific purchase provider, caches them and uses the
 * caches to start purchases and find bundle upgrades. Regular products come from the API's list
 * for the provider. Onboarding products come from a fixed set of candidate ids. Both kinds pass
 * through the same filter: entries with an empty purchaseId are dropped, and suffixRegex matches
 * are stripped from text and title. buy, findUpgradablePurchase and findUnlimitedPurchase only
 * search the caches, so a fetch must complete first. Otherwise buy reports ITEM_UNAVAILABLE and
 * the finders return null. The caches persist until clearLists.
 */
package app.billing

import android.content.Context
import android.util.Log
import api.model.ApiPurchase
import api.model.BillingPeriod
import app.firewall.api.FirewallApiClient
import app.helpers.AppUrlConfig
import app.navigation.StoreSettings
import app.promo.PurchaseInfo
import app.purchase.GooglePlayPurchaseProvider
import app.purchase.PurchaseProvider
import app.purchase.WebPurchaseProvider
import app.session.PreferencesManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.dordezo.dnsfirewall.ui.base.BaseActivity
import app.rx.RxSchedulers
import io.reactivex.rxjava3.core.Single

class BillingManager(
    context: Context,
    private val preferencesManager: PreferencesManager,
    private val apiManager: FirewallApiClient,
    buildInfoProvider: StoreSettings
) {

    /**
     * Chosen once at construction; a store type other than GooglePlay or WebStore throws, so the
     * manager cannot be built.
     */
    private val purchaseProvider: PurchaseProvider = when (buildInfoProvider.storeType) {
        StoreSettings.StoreType.GooglePlay -> GooglePlayPurchaseProvider(context, preferencesManager, apiManager)
        StoreSettings.StoreType.WebStore -> WebPurchaseProvider()
        else -> throw IllegalArgumentException("Unknown storeType")
    }

    /**
     * Handed unchanged to the provider's launchPurchaseFlow.
     */
    interface PurchaseResultListener {
        fun onPurchased(purchase: Purchase)
        fun onError(responseCode: Int, message: String)
    }

    private val LOG_TAG = this::class.java.simpleName
    /**
     * Regular-product cache; only toSkuDetailsList and clearLists change it.
     */
    val skuDetailsList = arrayListOf<PurchaseInfo>()

    private val allOnboardingSkuDetailsList = arrayListOf<PurchaseInfo>()

    /**
     * Replaces the onboarding cache with the filtered entries and returns a new list, so later
     * clears of the cache do not empty what the caller holds. For example, input ids "", "a", "b"
     * leave only "a" and "b" cached.
     */
    private fun toOnboardingList(resultList: ArrayList<PurchaseInfo>): ArrayList<PurchaseInfo> {
        allOnboardingSkuDetailsList.clear()
        allOnboardingSkuDetailsList.addAll(resultList.mapNotNull { purchaseInfo ->
            if (purchaseInfo.purchaseId.isEmpty()) {
                Log.e(this@BillingManager.LOG_TAG, "SkuDetailsResponse has missing data")
                return@mapNotNull null
            }

            purchaseInfo.copy(
                text = purchaseInfo.text?.replace(AppUrlConfig.suffixRegex, ""),
                title = purchaseInfo.title?.replace(AppUrlConfig.suffixRegex, ""),
            )
        })
        return ArrayList(allOnboardingSkuDetailsList)
    }

    /**
     * Same filter as toOnboardingList, but it refills the regular cache.
     */
    private fun toSkuDetailsList(resultList: ArrayList<PurchaseInfo>): ArrayList<PurchaseInfo> {
        skuDetailsList.clear()
        skuDetailsList.addAll(resultList.mapNotNull { purchaseInfo ->
            if (purchaseInfo.purchaseId.isEmpty()) {
                Log.e(this@BillingManager.LOG_TAG, "SkuDetailsResponse has missing data")
                return@mapNotNull null
            }

            purchaseInfo.copy(
                text = purchaseInfo.text?.replace(AppUrlConfig.suffixRegex, ""),
                title = purchaseInfo.title?.replace(AppUrlConfig.suffixRegex, ""),
            )
        })
        return ArrayList(skuDetailsList)
    }

    private fun queryPurchases(list: List<ApiPurchase>) =
        purchaseProvider.loadPurchases(list)


    /**
     * The regular cache is searched before the onboarding cache, so a regular entry wins on a
     * shared id. An id in neither cache never reaches the provider; the listener gets
     * ITEM_UNAVAILABLE with an empty message.
     */
    fun buy(sku: String, baseActivity: BaseActivity, purchaseResultListener: PurchaseResultListener) {
        Log.d(LOG_TAG, "buy sku=$sku")
        (skuDetailsList.find { it.purchaseId == sku }
            ?: allOnboardingSkuDetailsList.find { it.purchaseId == sku })
            ?.let { purchaseProvider.launchPurchaseFlow(it, baseActivity, purchaseResultListener) }
            ?: purchaseResultListener.onError(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "")
    }

    /**
     * After this, both fetch methods query again instead of returning cached data.
     */
    fun clearLists() {
        skuDetailsList.clear()
        allOnboardingSkuDetailsList.clear()
    }

    /**
     * A non-empty cache short-circuits the query. If the provider finds none of the candidates,
     * the cache stays empty and every call queries again.
     */
    fun fetchOnboardingSkuDetails(): Single<ArrayList<PurchaseInfo>> {
        if (allOnboardingSkuDetailsList.isNotEmpty()) {
            return Single.just(allOnboardingSkuDetailsList)
        } else {
            // Onboarding SKUs are versioned, so every candidate id v0..v99 is queried
            val purchases = ArrayList<ApiPurchase>(100)
            // The inclusive range yields exactly 100 ids, matching the list's initial capacity.
            for (i in 0..99) {
                purchases.add(
                    ApiPurchase(
                        "com.dordezo.dnsfw.1month.android.v$i",
                        true
                    )
                )
            }
            // Mapping fills allOnboardingSkuDetailsList as a side effect, which later buy and
            // lookup calls depend on.
            return queryPurchases(purchases).map { resultList ->
                toOnboardingList(resultList)
            }.subscribeOn(RxSchedulers.io())
        }
    }

    // Finds a bundle that covers the given purchase's service with the same billing period
    fun findUpgradablePurchase(purchaseId: String): PurchaseInfo? {
        // Null when the id is in neither cache.
        val purchase = (skuDetailsList.find { it.purchaseId == purchaseId }
            ?: allOnboardingSkuDetailsList.find { it.purchaseId == purchaseId })
            ?: return null

        // A bundle is not offered an upgrade to another bundle.
        return if (purchase.isMdBundle) {
            null
        } else {
            // Only the regular cache is searched, and the first match wins. For example, a
            // non-bundle for service "vpn" matches a bundle whose info lists "VPN", because
            // service names are compared ignoring case, but only if periodType and periodLength
            // are equal too.
            skuDetailsList.find { upgradable ->
                upgradable.isMdBundle
                        && upgradable.info.any { it.service.equals(purchase.service, true) }
                        && upgradable.periodType == purchase.periodType
                        && upgradable.periodLength == purchase.periodLength
            }
        }
    }

    fun findUnlimitedPurchase(): PurchaseInfo? {
        // First bundle in the regular cache with an INFINITY billing cycle.
        return skuDetailsList.find { it.isMdBundle && it.billingCycle == BillingPeriod.INFINITY }
    }

    fun fetchSkuDetails(): Single<ArrayList<PurchaseInfo>> {
        if (skuDetailsList.isNotEmpty()) {
            return Single.just(skuDetailsList)
        } else {
            // API purchase list for this provider, then provider lookup, then filtering and
            // caching, all subscribed on the io scheduler.
            return apiManager.getPurchaseListAsync(purchaseProvider.providerName)
                .flatMap { queryPurchases(it) }
                .map { toSkuDetailsList(it) }
                .subscribeOn(RxSchedulers.io())
        }
    }


    /**
     * True only with the Google Play provider.
     */
    fun isRestorePossible() = purchaseProvider is GooglePlayPurchaseProvider

    fun observePurchaseResults() = purchaseProvider.restorePurchases()

    companion object


}
