/*
 * Builds a purchase model from an ApiPurchase. The factory returns null for entries without an
 * identifier or Play product details. It strips matches of AppUrlConfig.trailingParenRegex from
 * the name and description, and uses defaults when priority, the bundle flag or the info list is
 * missing. Construction reads price and currency from the product details, and billingPeriodLabel
 * turns the billingCycle result into a localized string.
 */
package app.promo

import api.model.ApiPurchase
import api.model.BillingPeriod
import api.model.MdServices
import api.model.PurchasePeriodType
import api.model.ServicePeriod
import app.helpers.AppUrlConfig
import app.helpers.StringResources
import com.android.billingclient.api.ProductDetails
import com.dordezo.dnsfirewall.R
import java.math.BigDecimal
import java.util.Currency

data class PurchaseInfo(
        val purchaseId: String,
        val service: String,
        val title: String?,
        val text: String?,
        val url: String?,
        val periodType: PurchasePeriodType?,
        val periodLength: Int?,
        val skuDetails: ProductDetails,
        val services: MdServices?,
        val priority: Int,
        val isMdBundle: Boolean,
        val isRecurring: Boolean,
        val info: ArrayList<ServicePeriod>

) {

    var currency: Currency
    var price: BigDecimal

    init {
        // Only the first pricing phase of the first subscription offer is read; any other offers
        // and phases are ignored.
        val priceDetails = skuDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.get(0)
        currency = Currency.getInstance(priceDetails?.priceCurrencyCode)
        // Converts micros to currency units, for example 4990000 divided by 1000000 gives 4.99.
        price = priceDetails!!.priceAmountMicros.toBigDecimal().divide(1000000.toBigDecimal())
    }

    /**
     * MONTHLY and YEARLY need a recurring purchase with a period length of exactly 1. A YEAR
     * period of length 100 gives INFINITY whether or not it recurs. Anything else gives null, for
     * example MONTH with length 3.
     */
    val billingCycle: BillingPeriod? get() {
        return when {
            isRecurring && periodType == PurchasePeriodType.YEAR && periodLength == 1 -> BillingPeriod.YEARLY
            isRecurring && periodType == PurchasePeriodType.MONTH && periodLength == 1 -> BillingPeriod.MONTHLY
            periodType == PurchasePeriodType.YEAR && periodLength == 100 -> BillingPeriod.INFINITY
            else -> null
        }
    }

    /**
     * Null whenever billingCycle is null, so callers must allow for a missing label.
     */
    val billingPeriodLabel: String? get() {
        return when (billingCycle) {
            BillingPeriod.MONTHLY -> StringResources.getString(R.string.SUBSCRIPTION_BILLED_MONTHLY)
            BillingPeriod.YEARLY -> StringResources.getString(R.string.SUBSCRIPTION_BILLED_YEARLY)
            BillingPeriod.INFINITY -> StringResources.getString(R.string.BILLED_ONCE)
            else -> null
        }
    }

    companion object factory {

        fun create(purchaseInfo: ApiPurchase): PurchaseInfo? {

            val purchaseId = purchaseInfo.identifier
            val skuDetails = purchaseInfo.skuDetails

            if (purchaseId.isNullOrEmpty() || skuDetails == null)
                return null

            // Missing priority becomes 0, missing mdBundle becomes false and a missing info list
            // becomes a new empty list, so these fields are never null.
            return PurchaseInfo(
                    purchaseId = purchaseId,
                    service = purchaseInfo.service,
                    title = purchaseInfo.name?.replace(AppUrlConfig.trailingParenRegex, ""),
                    text = purchaseInfo.description?.replace(AppUrlConfig.trailingParenRegex, ""),
                    url = purchaseInfo.url,
                    periodType = purchaseInfo.periodType,
                    periodLength = purchaseInfo.period,
                    skuDetails = skuDetails,
                    services = purchaseInfo.services,
                    priority = purchaseInfo.priority ?: 0,
                    isMdBundle = purchaseInfo.mdBundle ?: false,
                    isRecurring = purchaseInfo.recurring,
                    info = purchaseInfo.info ?: ArrayList()
            )
        }
    }
}
