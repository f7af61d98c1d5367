/*
 * Offers products sold on a website. loadPurchases turns the server's product list straight into
 * display items, with no store query. launchPurchaseFlow opens each item's web address with one
 * extra query parameter added.
 */
package app.purchase

import android.net.Uri
import app.billing.BillingManager
import app.helpers.Optional
import app.navigation.Router
import app.promo.PurchaseInfo
import api.model.ApiPurchase
import io.reactivex.rxjava3.core.Single
import com.android.billingclient.api.Purchase
import com.dordezo.dnsfirewall.ui.base.BaseActivity

class WebPurchaseProvider : PurchaseProvider {

    override fun getProviderName(): String {
        return "web"
    }

    override fun loadPurchases(apiPurchaseList: List<ApiPurchase>): Single<ArrayList<PurchaseInfo>> {
        val viewItems = ArrayList<PurchaseInfo>()
        for (item in apiPurchaseList) {
            val viewItem = PurchaseInfo.factory.create(item)
            viewItem?.let {
                viewItems.add(it)
            }
        }
        return Single.just(viewItems.toCollection(ArrayList()))
    }

    override fun launchPurchaseFlow(
        purchase: PurchaseInfo,
        baseActivity: BaseActivity,
        purchaseResultListener: BillingManager.PurchaseResultListener
    ) {
        purchase.url.let {
            if (it.isNullOrEmpty()) {
                // A missing or empty address reports error code 4, the same code the Play provider
                // uses when details are missing.
                purchaseResultListener.onError(4, "")
                return
            }
            // the extra query parameter goes before any "#" fragment
            val index = if (it.contains("#")) it.indexOf("#") else it.length
            // The separator depends on whether the address already has a query string.
            val paramIndex = if (it.contains("?")) "&" else "?"
            val baseUrl = it.substring(0, index)
            val routeUrl = it.substring(index, it.length)
            // Example: "buy?a=1#plan" becomes "buy?a=1&form=nonavigate#plan", and "buy" becomes
            // "buy?form=nonavigate".
            val buyLink = baseUrl + paramIndex + "form=nonavigate" + routeUrl
            Router.showUri(baseActivity, Uri.parse(buyLink))
        }
    }

    override fun restorePurchases(): Single<Optional<Purchase>> {
        // Throws when called instead of returning a failing Single, so the exception reaches the
        // caller directly rather than through the Single's error path.
        throw IllegalAccessException("Can't restore for web purchase")
    }
}
