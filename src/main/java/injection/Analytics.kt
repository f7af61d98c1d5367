/*
 * Forwards events and screen names to Firebase Analytics as plain events with string parameters.
 * Creating an instance registers it as a listener on app.ema.Analytics, so its events arrive
 * through trackEvent and onScreenName and go on to sendEvent. logPurchase maps a purchase's bundle
 * flag and billing cycle to one fixed event name. Any other billing cycle falls back to a
 * purchased_other event that carries the purchase id.
 */
package injection

import android.os.Bundle
import android.util.Log
import api.model.BillingPeriod
import app.promo.PurchaseInfo
import com.google.firebase.analytics.FirebaseAnalytics
import com.dordezo.dnsfirewall.ui.base.BaseFragment

class Analytics(
        private val firebaseAnalytics: FirebaseAnalytics
) : app.ema.Analytics.EventListener {

    override fun onScreenName(screenName: String) = trackScreenName(screenName)

    override fun trackEvent(eventName: String, parameters: Map<String, String>?) = sendEvent(eventName, parameters)

    private val logTag = Analytics::class.java.simpleName

    init {
        app.ema.Analytics.instance().addListener(this)
    }

    fun sendEvent(eventName: String, parameters: Map<String, String>? = null) {
        // Stays empty when parameters is null, so logEvent always receives a non-null Bundle.
        val params = Bundle()
        if (parameters != null) {
            parameters.forEach { (key, value) ->
                params.putString(key, value)
            }
        }

        firebaseAnalytics.logEvent(eventName, params)
        Log.v(logTag, "logEvent FA: ${eventName}")
    }

    fun logPurchase(purchase: PurchaseInfo?) {
        Log.v(logTag, "logPurchase purchase=$purchase")
        // A null purchase is still logged to Logcat, then ignored.
        if (purchase == null) return

        // For example, isMdBundle true with YEARLY sends purchased_1year_mono_defense, and false
        // with MONTHLY sends purchased_1month.
        if (purchase.isMdBundle) {
            when (purchase.billingCycle) {
                BillingPeriod.MONTHLY -> sendEvent("purchased_1month_mono_defense")
                BillingPeriod.YEARLY -> sendEvent("purchased_1year_mono_defense")
                BillingPeriod.INFINITY -> sendEvent("purchased_infinity_mono_defense")
                else -> logOtherPurchase(purchase)
            }
        } else {
            when (purchase.billingCycle) {
                BillingPeriod.MONTHLY -> sendEvent("purchased_1month")
                BillingPeriod.YEARLY -> sendEvent("purchased_1year")
                BillingPeriod.INFINITY -> sendEvent("purchased_infinity")
                else -> logOtherPurchase(purchase)
            }
        }
    }

    /**
     * Uses the fragment's firebaseAnalyticsName as the screen name.
     */
    fun trackFragment(fragment: BaseFragment<*>) = trackScreenName(fragment.firebaseAnalyticsName)

    fun trackScreenName(screenName: String) {
        // Screen views are logged as plain events named after the screen
        sendEvent(screenName)

        Log.v(logTag, "logScreenView FA: $screenName")
    }

    fun logOtherPurchase(purchase: PurchaseInfo) {
        // Sends one parameter, purchase_id, set to the purchase's id.
        sendEvent("purchased_other", mapOf(PARAM_PURCHASE_ID to purchase.purchaseId))
    }

    companion object {
        private const val PARAM_PURCHASE_ID = "purchase_id"
    }
}
