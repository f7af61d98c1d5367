/*
 * A purchasable product as the API describes it, decoded by Gson and then enriched with Play
 * Billing product details. applySkuDetails copies the store's one-time price into formattedPrice
 * and cost, and keeps the details object, only when its product id matches identifier.
 */
package api.model

import com.android.billingclient.api.ProductDetails
import com.google.gson.annotations.SerializedName

class ApiPurchase {

    constructor(identifier: String, recurring: Boolean) {
        this.identifier = identifier
        this.recurring = recurring
    }

    constructor()

    @SerializedName("id") var id = 0
    @SerializedName("service") var service = ""
    @SerializedName("identifier") var identifier: String? = null
    @SerializedName("name") var name: String? = null
    @SerializedName("description") var description: String? = null
    @SerializedName("cost") var cost = 0.0
    @SerializedName("url") var url: String? = null
    @SerializedName("period_type") var periodType: PurchasePeriodType? = null
    @SerializedName("period") var period = 0
    @SerializedName("suite") var suite = false
    @SerializedName("count") var count = 0
    @SerializedName("") var formattedPrice: String? = null
    @SerializedName("price_type") var skuDetails: ProductDetails? = null
    @SerializedName("info") var info: ArrayList<ServicePeriod>? = null
    @SerializedName("priority") var priority: Int? = null
    @SerializedName("md_bundle") var mdBundle: Boolean? = null
    @SerializedName("services") var services: MdServices? = null
    @SerializedName("recurring") var recurring = false

    fun applySkuDetails(skuDetails: ProductDetails) {
        // Details for another product change nothing, and a null identifier never matches a
        // product id.
        if (skuDetails.productId != identifier) {
            return
        }
        // Without a one-time purchase offer, cost and formattedPrice keep their earlier values.
        skuDetails.oneTimePurchaseOfferDetails?.let {
            this.formattedPrice = it.formattedPrice
            // Micros are millionths of the currency unit, so 4990000 becomes 4.99.
            this.cost = it.priceAmountMicros / 1E06
        }
        this.skuDetails = skuDetails
    }
}
