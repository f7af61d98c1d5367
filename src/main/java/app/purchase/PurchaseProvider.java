/*
 * Each provider turns the API's purchase list into PurchaseInfo items asynchronously. It runs the
 * purchase flow from an activity and reports the result to a listener. It restores a purchase as
 * an Optional.
 */
package app.purchase;

import com.android.billingclient.api.Purchase;
import com.dordezo.dnsfirewall.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import api.model.ApiPurchase;
import app.billing.BillingManager;
import app.helpers.Optional;
import app.promo.PurchaseInfo;
import io.reactivex.rxjava3.core.Single;

/**
 * A store behind BillingManager (Google Play or the web store): its catalogue for the API's
 * purchase list, its purchase flow and its restore.
 */
public interface PurchaseProvider {

    /** The platform name the purchase list is asked for ("Android", "web"). */
    String getProviderName();

    /**
     * Emits once, with the whole converted list.
     */
    Single<ArrayList<PurchaseInfo>> loadPurchases(List<ApiPurchase> apiPurchaseList);

    void launchPurchaseFlow(PurchaseInfo purchase, BaseActivity baseActivity,
                            BillingManager.PurchaseResultListener purchaseResultListener);

    /**
     * The Optional lets a restore finish without a purchase.
     */
    Single<Optional<Purchase>> restorePurchases();
}
