package app.purchase

import android.net.Uri
import app.billing.BillingManager
import app.helpers.Optional
import app.navigation.Router
import app.promo.PurchaseInfo
import api.model.ApiPurchase
import c9.f_2
import com.android.billingclient.api.Purchase
import com.dordezo.dnsfirewall.ui.base.BaseActivity

class WebPurchaseProvider : PurchaseProvider {

    override fun getProviderName(): String {
        return "web"
    }

    override fun loadPurchases(apiPurchaseList: List<ApiPurchase>): f_2<ArrayList<PurchaseInfo>> {
        val viewItems = ArrayList<PurchaseInfo>()
        for (item in apiPurchaseList) {
            val viewItem = PurchaseInfo.factory.create(item)
            viewItem?.let {
                viewItems.add(it)
            }
        }
        return f_2.j(viewItems.toCollection(ArrayList()))
    }

    override fun launchPurchaseFlow(
        purchase: PurchaseInfo,
        baseActivity: BaseActivity,
        purchaseResultListener: BillingManager.PurchaseResultListener
    ) {
        purchase.url.let {
            if (it.isNullOrEmpty()) {
                purchaseResultListener.onError(4, "")
                return
            }
            // the extra query parameter goes before any "#" fragment
            val index = if (it.contains("#")) it.indexOf("#") else it.length
            val paramIndex = if (it.contains("?")) "&" else "?"
            val baseUrl = it.substring(0, index)
            val routeUrl = it.substring(index, it.length)
            val buyLink = baseUrl + paramIndex + "form=nonavigate" + routeUrl
            Router.helper.showUri(baseActivity, Uri.parse(buyLink))
        }
    }

    override fun restorePurchases(): f_2<Optional<Purchase>> {
        throw IllegalAccessException("Can't restore for web purchase")
    }
}
