/*
 * Sends analytics events to the AppsFlyer SDK using the given context. A purchase is reported
 * twice: first as a generic event with revenue, currency and id, then as a billing-cycle event.
 * First-open, registration and first-login events are sent once each, guarded by boolean flags in
 * PreferencesManager that are saved after logging. initAppsFlyer starts the SDK session.
 */
package app.helpers

import android.content.Context
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import app.session.PreferencesManager
import api.model.BillingPeriod
import app.promo.PurchaseInfo

class AppsFlyerTracker(
    private val context: Context,
    private val preferencesManager: PreferencesManager
) {

    private val logTag = AppsFlyerTracker::class.java.simpleName

    /**
     * A null purchase sends nothing.
     */
    fun trackPurchase(purchaseInfo: PurchaseInfo?) {
        "trackPurchase purchase=${purchaseInfo?.purchaseId}"

        if (purchaseInfo == null) {
            return
        }

        AppsFlyerLib.getInstance().logEvent(context, "af_purchase", hashMapOf<String, Any>().apply {
            put(AFInAppEventParameterName.REVENUE, purchaseInfo.price.toFloat())
            // Falls back to "unknown" when the currency has no symbol.
            put(AFInAppEventParameterName.CURRENCY, purchaseInfo.currency.symbol ?: "unknown")
            put(AFInAppEventParameterName.CONTENT_ID, purchaseInfo.purchaseId)
        })

        when {
            // Bundle purchases get their own event names. Any other billing period maps to
            // purchased_other in both branches.
            purchaseInfo.isMdBundle -> {
                val event = when (purchaseInfo.billingCycle) {
                    BillingPeriod.MONTHLY -> "purchased_1month_mono_defense"
                    BillingPeriod.YEARLY -> "purchased_1year_mono_defense"
                    BillingPeriod.INFINITY -> "purchased_infinity_mono_defense"
                    else -> "purchased_other"
                }

                AppsFlyerLib.getInstance().logEvent(context, event, hashMapOf())
            }

            else -> {
                val event = when (purchaseInfo.billingCycle) {
                    BillingPeriod.MONTHLY -> "purchased_1month"
                    BillingPeriod.YEARLY -> "purchased_1year"
                    BillingPeriod.INFINITY -> "purchased_infinity"
                    else -> "purchased_other"
                }

                AppsFlyerLib.getInstance().logEvent(context, event, hashMapOf())
            }
        }
    }

    fun trackRegistration() {
        // Shares its flag with trackFirstLogin, so whichever of the two runs first is the only one
        // ever logged.
        if (preferencesManager.getBooleanPreference("PREF_AF_FIRST_LOGIN_REGISTRATION")) return

        AppsFlyerLib.getInstance()
                .logEvent(context, AFInAppEventType.COMPLETE_REGISTRATION, hashMapOf())

        preferencesManager.saveBooleanPreference("PREF_AF_FIRST_LOGIN_REGISTRATION", true)
    }

    fun trackFirstOpen() {
        // The flag is saved only after the event call returns.
        if (preferencesManager.getBooleanPreference("PREF_AF_FIRST_OPEN")) return

        AppsFlyerLib.getInstance().logEvent(context, "first_open", hashMapOf())

        preferencesManager.saveBooleanPreference("PREF_AF_FIRST_OPEN", true)
    }

    /** Starts the AppsFlyer session for this start (the SDK is initialised with its key by FwApplication). */
    fun initAppsFlyer() {
        AppsFlyerLib.getInstance().start(context)
    }

    fun trackFirstLogin() {
        if (preferencesManager.getBooleanPreference("PREF_AF_FIRST_LOGIN_REGISTRATION")) return

        AppsFlyerLib.getInstance().logEvent(context, "af_login", hashMapOf())

        preferencesManager.saveBooleanPreference("PREF_AF_FIRST_LOGIN_REGISTRATION", true)
    }

}
