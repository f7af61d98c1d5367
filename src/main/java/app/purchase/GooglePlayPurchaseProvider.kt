/*
 * Sells and restores products through Google Play Billing. The constructor builds a billing client
 * with this object as its purchase listener and starts connecting, and the setup result lands in
 * setupState. loadPurchases blocks until setup has reported. It then splits the server's products
 * into subscriptions and one-time items and asks Play for each group's details in turn, waiting on
 * a shared lock until each callback has filled the merged list. launchPurchaseFlow opens Play's
 * purchase screen. Play's answer comes back through onPurchasesUpdated, which passes bought items
 * through processPurchases to resultListener.
 */
package app.purchase

import android.annotation.SuppressLint
import android.content.Context
import app.firewall.api.FirewallApiClient
import app.billing.BillingManager
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.app.FwApplication
import com.dordezo.dnsfirewall.ui.base.BaseActivity
import app.helpers.Optional
import api.model.ApiPurchase
import app.promo.PurchaseInfo
import app.session.PreferencesManager
import app.rx.RxSchedulers
import io.reactivex.rxjava3.core.Single

/**
 * Implements both the app's provider contract and Play's purchase listener, so Play's purchase
 * results for this client arrive at onPurchasesUpdated.
 */
class GooglePlayPurchaseProvider(
    context: Context,
    private val preferencesManager: PreferencesManager,
    private val apiManager: FirewallApiClient
) : PurchaseProvider, PurchasesUpdatedListener {

    private val LOG_TAG = GooglePlayPurchaseProvider::class.java.simpleName

    /**
     * Built once with this provider as its listener; enablePendingPurchases lets Play report
     * unpaid purchases, which processPurchases then skips.
     */
    private var billingClient: BillingClient =
        BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(this)
            .build()

    /**
     * Set by launchPurchaseFlow and kept afterwards, so purchases found later by queryPurchases
     * also go to the last listener given; before the first flow it is null and results are
     * dropped.
     */
    var resultListener: BillingManager.PurchaseResultListener? = null
    /**
     * Int.MIN_VALUE means setup has not answered yet; the billing callback writes it and
     * loadPurchases polls it, and a later reconnect overwrites it.
     */
    private var setupState = Int.MIN_VALUE

    init {
        // Connecting here means setup is already under way by the time loadPurchases polls for it.
        startConnection()
    }

    override fun getProviderName(): String {
        return "Android"
    }

    @SuppressLint("CheckResult")
    override fun loadPurchases(apiPurchaseList: List<ApiPurchase>): Single<ArrayList<PurchaseInfo>> {
        // The body runs on subscription and blocks in sleeps and lock waits; no scheduler is set
        // here, so the caller chooses the thread.
        return Single.fromCallable {
            // wait until the billing setup has reported its result
            while (setupState == Int.MIN_VALUE) {
                // Polls every 100 ms until onBillingSetupFinished stores a code.
                Thread.sleep(100L)
            }
            // A setup code of 3 fails the Single with the localized Play service error; any other
            // code goes on.
            if (setupState == 3) {
                throw IllegalStateException(
                    FwApplication.getInstance().getString(R.string.GOOGLE_PLAY_SERVICE_ERROR)
                )
            }
            // Starts both owned-purchase queries; their results go through processPurchases on
            // their own callbacks and are not awaited here.
            queryPurchases()
            val inAppSkuList = ArrayList<ApiPurchase>()
            val subscriptionSkuList = ArrayList<ApiPurchase>()
            // Example: product A (recurring) and product B (one-time) put A in the subs query and
            // B in the inapp query.
            for (purch in apiPurchaseList) {
                if (purch.recurring) {
                    subscriptionSkuList.add(purch)
                } else {
                    inAppSkuList.add(purch)
                }
            }
            // One lock serves both queries; each wait is paired with the notifyAll that
            // querySkuDetails issues once its callback has filled mergedList.
            val lock = Object()
            val mergedList = ArrayList<ApiPurchase>()
            // Subscriptions are queried before one-time products, so mergedList holds subscription
            // matches ahead of one-time ones.
            querySkuDetails(lock, subscriptionSkuList, "subs", apiPurchaseList, mergedList)
            // An empty group gets no wait, because querySkuDetails then notifies at once with
            // nobody waiting.
            if (!subscriptionSkuList.isEmpty()) {
                synchronized(lock) { lock.wait() }
            }
            querySkuDetails(lock, inAppSkuList, "inapp", apiPurchaseList, mergedList)
            if (!inAppSkuList.isEmpty()) {
                synchronized(lock) { lock.wait() }
            }
            mergedList
        }.map { resultList ->
            val mapped = ArrayList<PurchaseInfo>()
            for (item in resultList) {
                // The factory may return null for an item, and such items are left out of the
                // result.
                val viewItem = PurchaseInfo.factory.create(item)
                viewItem?.let {
                    mapped.add(it)
                }
            }
            return@map mapped.toCollection(ArrayList())
        }
    }

    override fun launchPurchaseFlow(
        purchase: PurchaseInfo,
        baseActivity: BaseActivity,
        purchaseResultListener: BillingManager.PurchaseResultListener
    ) {
        // Set only when product details were found for this item; without it the listener gets
        // error code 4 and no screen opens.
        val skuDetailsGoogle = purchase.skuDetails
        // Kept so that onPurchasesUpdated and later processPurchases calls report to this caller.
        resultListener = purchaseResultListener

        if (skuDetailsGoogle == null) {
            purchaseResultListener.onError(4, "")
            return
        }

        val productDetailsParamsList = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(skuDetailsGoogle)

        // Takes the token of the first offer listed for the product, so that offer is the one the
        // flow presents.
        val offerToken = skuDetailsGoogle.subscriptionOfferDetails!![0].offerToken
        productDetailsParamsList.setOfferToken(offerToken)

        val productDetail = productDetailsParamsList.build()
        val builder = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productDetail)).build()

        // The outcome arrives later in onPurchasesUpdated, not from this call.
        billingClient.launchBillingFlow(baseActivity, builder)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Only code 0 carries purchases; every other code goes to resultListener as an error.
        when (billingResult.responseCode) {
            // OK
            0 -> {
                processPurchases(purchases)
            }
            // service disconnected
            -1 -> {
                resultListener?.onError(
                    billingResult.responseCode,
                    FwApplication.getInstance().getString(R.string.GOOGLE_PLAY_SERVICE_ERROR)
                )
            }
            // user canceled
            1 -> {
                resultListener?.onError(billingResult.responseCode, "")
            }
            else -> {
                // Any other code passes through with an empty message, just like a cancel.
                resultListener?.onError(billingResult.responseCode, "")
            }
        }
    }

    /**
     * Reconnects by calling itself again from the disconnect callback, with no delay between
     * attempts.
     */
    fun startConnection() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Stores the raw response code, which ends the polling loop in loadPurchases.
                setupState = billingResult.responseCode
            }

            override fun onBillingServiceDisconnected() {
                startConnection()
            }
        })
    }

    /**
     * Queries details for one product group and attaches each returned detail to every entry of
     * the full list with the same identifier, appending those entries to resultList. Both branches
     * end with notifyAll on purchaseMutex to wake the waiting loadPurchases thread.
     */
    fun querySkuDetails(
        purchaseMutex: Object,
        skuList: ArrayList<ApiPurchase>,
        skuType: String,
        apiPurchaseList: List<ApiPurchase>,
        resultList: ArrayList<ApiPurchase>
    ) {
        if (skuList.isNotEmpty()) {
            val skuDetailsParams = ArrayList<QueryProductDetailsParams.Product>()
            for (skuItem in skuList) {
                // Items with a null or empty identifier are left out of the request.
                if (!skuItem.identifier.isNullOrEmpty()) {
                    skuDetailsParams.add(
                        QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(skuItem.identifier!!)
                        .setProductType(skuType)
                        .build())
                }
            }
            val skuDetailsParameters = QueryProductDetailsParams.newBuilder()
            skuDetailsParameters.setProductList(skuDetailsParams)
            billingClient.queryProductDetailsAsync(skuDetailsParameters.build()) {
                    billingResultInApp, skuDetailsListInApp ->

                if (skuDetailsListInApp.isNotEmpty()) {
                    for (skuDetail in skuDetailsListInApp) {
                        for (item in apiPurchaseList) {
                            // Matches against apiPurchaseList rather than skuList, so two entries
                            // sharing the identifier "pro" both receive the detail and are both
                            // appended.
                            if (item.identifier == skuDetail.productId) {
                                item.skuDetails = skuDetail
                                resultList.add(item)
                            }
                        }
                    }
                }
                // Notifies even when no details came back, so loadPurchases does not stay waiting
                // for a group that found nothing.
                synchronized(purchaseMutex) {
                    purchaseMutex.notifyAll()
                }
            }
        } else {
            // With nothing to query, it notifies at once; loadPurchases does not wait in this
            // case.
            synchronized(purchaseMutex) {
                purchaseMutex.notifyAll()
            }
        }
    }

    /**
     * Called from onPurchasesUpdated and from both queryPurchases callbacks; a null list is
     * ignored.
     */
    fun processPurchases(purchases: List<Purchase>?) {
        if (purchases == null) return
        for (purchase in purchases) {
            // Pending purchases are not paid yet: they wait for the next update.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
            // A purchase not yet acknowledged is acknowledged, and one already acknowledged is
            // consumed. Both calls are fire-and-forget with empty callbacks, and the listener is
            // told of the purchase at once in either case.
            if (!purchase.isAcknowledged) {
                val ack = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                billingClient.acknowledgePurchase(ack) { result ->
                }
            } else {
                val consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                billingClient.consumeAsync(consumeParams) { result, _ ->
                }
            }
            resultListener?.onPurchased(purchase)
        }
    }

    /**
     * Issues the in-app and subscription queries back to back without waiting; each callback feeds
     * processPurchases separately, in whatever order Play answers.
     */
    fun queryPurchases() {
        var params = QueryPurchasesParams.newBuilder()
            .setProductType("inapp")
            .build()
        billingClient.queryPurchasesAsync(params) { _, purchasesList ->
            processPurchases(purchasesList)
        }

        params = QueryPurchasesParams.newBuilder()
            .setProductType("subs")
            .build()
        billingClient.queryPurchasesAsync(params) { _, purchasesList ->
            processPurchases(purchasesList)
        }
    }

    /**
     * Reads the subscriptions Play reports as owned and wraps the last one, or null when there are
     * none.
     */
    override fun restorePurchases(): Single<Optional<Purchase?>> {
        val singleObject = Single.fromCallable {
            val mutex = Object()
            var subs: MutableList<Purchase>? = null
            var skuDetailsParams = QueryPurchasesParams.newBuilder()
                .setProductType("subs")
                .build()
            var answered = false
            billingClient.queryPurchasesAsync(skuDetailsParams) { result, purchasesList ->
                subs = purchasesList
                synchronized(mutex) {
                    answered = true
                    mutex.notifyAll()
                }
            }
            // the client may answer before this line (at once, when it is not connected)
            synchronized(mutex) { if (!answered) mutex.wait() }
            var retVal: Purchase? = null
            subs?.let {
                // Example: owned subscriptions [S1, S2] yield S2, and an empty or null list yields
                // Optional(null).
                retVal = it.lastOrNull()
            }
            return@fromCallable Optional(retVal)
        }
        // Off the main thread, which delivers the billing client's answer this waits for.
        return singleObject.subscribeOn(RxSchedulers.io())
    }


}
